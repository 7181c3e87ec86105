package com.nd.android.module.album.config;

/**
 * 空间模块配置类
 */
public abstract class AlbumConfig {

	/** 存放于sdcard的文件夹名 (空间所有存于sdcard的子文件将在该文件夹下创建) */
    public static final String PATH = "99album";
	
	/** 文件路径分隔符 */
	public final static char SEPARATOR_CHAR = System.getProperty("file.separator", "/").charAt(0);
	
	/** 空间模块下临时文件夹名 (该文件夹会在空间子文件夹创建) */
	public static final String TEMP_DIR = "temp";
}
