/*
 * Inherits all file URI sharing behaviour from the support library FileProvider unchanged.
 */
package com.vellatix.haiyitong;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
