/*
 * Declares the app's own FileProvider subclass; it adds no behavior of its own.
 */
package cn.galdavio.keyan.common.wrap;

import androidx.core.content.FileProvider;

public final class AppFileProvider extends FileProvider {
}
