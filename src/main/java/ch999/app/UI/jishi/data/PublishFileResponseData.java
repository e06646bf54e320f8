/*
 * Holds two string values with getters and setters; both stay null until set, and nothing here
 * parses their contents.
 */
package ch999.app.UI.jishi.data;

public class PublishFileResponseData {

    private String FileIds;
    private String FileNames;

    public String getFileIds() {
        return FileIds;
    }

    public void setFileIds(String fileIds) {
        FileIds = fileIds;
    }

    public String getFileNames() {
        return FileNames;
    }

    public void setFileNames(String fileNames) {
        FileNames = fileNames;
    }
}
