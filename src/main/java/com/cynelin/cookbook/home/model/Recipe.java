/*
 * The recipe body inside a RecipeItem: title, cover image address, summary text and the steps as
 * raw JSON text, which the detail screen hands to its adapter to split into steps.
 */
package com.cynelin.cookbook.home.model;

public class Recipe {
    private String title;
    private String img;
    private String sumary;
    /**
     * JSON text of the steps: [{img, step}...].
     */
    private String method;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSumary() {
        return sumary;
    }

    public void setSumary(String sumary) {
        this.sumary = sumary;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
