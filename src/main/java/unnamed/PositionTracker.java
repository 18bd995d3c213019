package unnamed;

import androidx.media3.common.PlaybackParameters;

/** 播放位置/播放状态的追踪接口。 */
public interface PositionTracker {

  /** 获取当前状态。 */
  public PlaybackParameters getCurrent();

  /** 设置当前的状态。 */
  public void setCurrent(PlaybackParameters current);

  /** 返回当前播放位置。 */
  public long getPositionUs();
}
