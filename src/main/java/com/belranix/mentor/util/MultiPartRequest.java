/*
 * Contract for a request that collects file and string parts by parameter name and hands them back
 * as maps.
 */
package com.belranix.mentor.util;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest
{
    public void addFileUpload(String param, File file);

    public void addStringUpload(String param, String content);

    Map<String, File> getFileUploads();

    Map<String, String> getStringUploads();
}
