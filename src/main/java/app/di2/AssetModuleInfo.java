/*
 * Reports an asset module's anchor class package and name and supplies a BlocksFactory as its
 * exception factory.
 */
package app.di2;

import errors.BlocksFactory;

public interface AssetModuleInfo {
  String getAssetModuleAnchorClassPackageName();

  String getAssetModuleAnchorClassName();

  BlocksFactory getExceptionFactory();
}
