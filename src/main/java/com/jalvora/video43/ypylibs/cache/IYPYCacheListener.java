/*
 * Supplies the file location where cached data is saved.
 */
package com.jalvora.video43.ypylibs.cache;

import java.io.File;

public interface IYPYCacheListener {
  File getSavePath();
}
