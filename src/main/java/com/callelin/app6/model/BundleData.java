package com.callelin.app6.model;

import java.io.Serializable;
import java.util.List;

/**
 * Carries a loaded list from one screen to the next as a Serializable Intent extra.
 */
public class BundleData<T> implements Serializable {
    private List<T> listData;

    public List<T> getListData() {
        return listData;
    }

    public void setListData(List<T> listData) {
        this.listData = listData;
    }
}
