package com.quatetix.cpsreader.config;

import com.quatetix.cpsreader.utils.FileUtils;

import java.io.File;

/**
 * 常量
 */
public class Constant {

    // Root of the downloaded chapter files; ends with a separator.
    public static String BOOK_CACHE_PATH = FileUtils.getCachePath() + File.separator
            + "book_cache" + File.separator;
}
