/*
 * Describes one queued file upload and its progress. equals and hashCode use only uesrId, uri,
 * filePath and fileType, so two entries for the same file compare equal however far each upload
 * has got.
 */
package com.dorraria.r2.service;

import java.io.Serializable;

/**
 * One file queued by {@link FileUpService}: who uploads it, where it is and where it goes, and
 * how far the upload is.
 */
public class FileUpbean implements Serializable {
    /**
     * Fixed at 1, so adding fields does not by itself make earlier serialized entries unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String uesrId;
    private String uri;
    private String filePath;
    private int fileType;
    private int typestatus;
    private int width;
    private int height;
    private boolean success;
    private boolean notfailAutoUp;

    public String getUesrId() {
        return uesrId;
    }

    public void setUesrId(String uesrId) {
        this.uesrId = uesrId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getTypestatus() {
        return typestatus;
    }

    public void setTypestatus(int typestatus) {
        this.typestatus = typestatus;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isNotfailAutoUp() {
        return notfailAutoUp;
    }

    public void setNotfailAutoUp(boolean notfailAutoUp) {
        this.notfailAutoUp = notfailAutoUp;
    }

    /**
     * Whether progress is reported while it uploads.
     */
    private boolean isPercent;
    /**
     * Progress of the upload, 0..100.
     */
    private double percent;

    public boolean isPercent() {
        return isPercent;
    }

    /**
     * Both setters are named setPercent and differ only by parameter type: setPercent(true) sets
     * the flag, setPercent(50.0) sets progress, and an int argument such as 50 widens to double
     * and goes to progress.
     */
    public void setPercent(boolean isPercent) {
        this.isPercent = isPercent;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FileUpbean)) {
            return false;
        }
        FileUpbean other = (FileUpbean) o;
        // Size, success, progress and the two flags are left out, so updating them never changes
        // equality.
        return eq(uesrId, other.uesrId) && eq(uri, other.uri) && eq(filePath, other.filePath)
                && fileType == other.fileType;
    }

    private static boolean eq(String a, String b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, with null joined in as the text "null", so
        // equal entries always hash alike.
        return (uesrId + "|" + uri + "|" + filePath + "|" + fileType).hashCode();
    }
}
