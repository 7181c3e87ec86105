// Stand-in for the download SDK's column type (com.nd.hy.android.download.core.data.model.column), a package the
// first commit holds no file of and no registry serves.
package com.nd.hy.android.download.core.data.model.column;

/**
 * Marks the repository table's row type.
 */
public interface IRepositoryColumn {
}
