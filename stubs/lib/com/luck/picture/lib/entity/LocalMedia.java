/*
 * Stand-in for com.luck.picture.lib.entity.LocalMedia (PictureSelector 2.x), which no registry
 * serves: one chosen image. The stand-in's gallery hands back files as they are, ready to
 * upload: getCompressPath() is the chosen file (isCompressed() true); a crop that was asked for
 * (enableCrop) is not made, the cut path is the chosen file too (isCut() true).
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;
    private String cutPath;
    private boolean compressed;
    private boolean cut;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    @Override
    public String toString() {
        return "LocalMedia{" + path + "}";
    }
}
