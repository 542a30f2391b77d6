package com.cynelin.cookbook.classify.model;

/**
 * The root of the category tree; its childs are the top groups.
 */
public class ClassifyResult extends ClassifyItem {
}
