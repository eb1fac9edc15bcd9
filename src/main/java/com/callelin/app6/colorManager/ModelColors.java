package com.callelin.app6.colorManager;

import java.util.List;

/**
 * A group of colour swatches shown as one page of the colour picker.
 */
public class ModelColors {
    public String type;
    public String typeName;
    public List<ModelColor> modelColors;

    public String getType() {
        return type;
    }

    public List<ModelColor> getModelColors() {
        return modelColors;
    }
}
