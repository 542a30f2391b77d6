/*
 * One cooking step parsed from a recipe's method JSON: an image address and the step text, each
 * null when the JSON lacks it.
 */
package com.cynelin.cookbook.detail.model;

public class DetailStep {
    private String img;
    private String step;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
