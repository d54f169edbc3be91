// Stand-in for RxFFmpeg: one progress report of a running command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public int progress;
    public long progressTime;
}
