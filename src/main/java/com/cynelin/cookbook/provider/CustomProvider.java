/*
 * An empty FileProvider subclass that adds no behaviour of its own.
 */
package com.cynelin.cookbook.provider;

import android.support.v4.content.FileProvider;

public class CustomProvider extends FileProvider {
}
