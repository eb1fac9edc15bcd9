/*
 * Holds one label in Chinese, English and Japanese text fields, keyed by its own id and linked to
 * a category id.
 */
package com.callelin.app6.model;

public class LanguageModel {
    private Integer id;

    private String languageCn;

    private String languageEn;

    private String languageJp;

    private Integer categoryId;

    /**
     * Stores every argument as given; unlike the string setters, it does not trim.
     */
    public LanguageModel(Integer id, String languageCn, String languageEn, String languageJp, Integer categoryId) {
        this.id = id;
        this.languageCn = languageCn;
        this.languageEn = languageEn;
        this.languageJp = languageJp;
        this.categoryId = categoryId;
    }

    /**
     * Leaves all fields null until the setters run.
     */
    public LanguageModel() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLanguageCn() {
        return languageCn;
    }

    /**
     * Trims whitespace and keeps null as null; the English and Japanese setters follow the same
     * rule.
     */
    public void setLanguageCn(String languageCn) {
        this.languageCn = languageCn == null ? null : languageCn.trim();
    }

    public String getLanguageEn() {
        return languageEn;
    }

    public void setLanguageEn(String languageEn) {
        this.languageEn = languageEn == null ? null : languageEn.trim();
    }

    public String getLanguageJp() {
        return languageJp;
    }

    public void setLanguageJp(String languageJp) {
        this.languageJp = languageJp == null ? null : languageJp.trim();
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
}
