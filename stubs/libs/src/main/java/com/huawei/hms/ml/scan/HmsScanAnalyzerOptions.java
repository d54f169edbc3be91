// Stand-in for Huawei Scan Kit: decode options.
package com.huawei.hms.ml.scan;

/**
 * The zxing decoder behind the stand-in reads still images the same way in either mode, so photo mode needs no
 * setting.
 */
public class HmsScanAnalyzerOptions {

    public static class Creator {
        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
