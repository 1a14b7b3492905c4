/*
 * Stand-in for com.luck.picture.lib.entity.LocalMedia (PictureSelector 2.x), which no registry
 * serves: one chosen image. The stand-in's gallery hands back files as they are, ready to
 * upload: getCompressPath() is the chosen file.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
