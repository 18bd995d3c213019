/*
 * Applies a state change to a shared BandwidthTracker while holding its monitor. When the new
 * state is one that is measured, it reports the bytes and interval since the last sample and
 * starts a new sample window.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 状态设置器类
 * 记录状态变化，并在切换到需统计的状态时上报、重置采样数据
 */
public final class StateSetter {
    /** 目标统计器 */
    public final BandwidthTracker target;

    /**
     * 构造函数
     *
     * @param target 目标统计器
     */
    public StateSetter(BandwidthTracker target) {
        this.target = target;
    }

    /**
     * 设置状态
     * 按照特定规则处理状态转换
     *
     * @param state 目标状态
     */
    public final void setState(int state) {
        // The tracker itself is the lock, so all the reads and writes below happen as one step
        // against other code synchronized on it.
        synchronized (this.target) {
            // 已有状态且未强制时不处理
            if (this.target.state != 0) {
                // Once a non-zero state is set, it changes only while force is true; from 0, any
                // new state is accepted.
                if (!this.target.force) return;
            }
            
            // 相同状态无需转换
            if (this.target.state == state) return;
            
            // 更新状态
            this.target.state = state;

            // 状态 0、1、8 不做统计
            if (state == 1 || state == 0 || state == 8) {
                // States 0, 1 and 8 are stored but skip the bitrate, the report and the reset.
                return;
            }

            // 重新计算并设置比特率
            this.target.bitrate = this.target.computeBitrate(state);

            // 获取当前时间并计算时间间隔
            this.target.clock.getClass();
            long currentTime = SystemClock.elapsedRealtime();
            long p = 0L;
            // The interval is measured only once samples exist; with sampleCount 0 it is reported
            // as 0. Example: lastSampleTime 1000 and now 1500 give 500 ms. The int cast keeps only
            // the low 32 bits of very long spans.
            if (this.target.sampleCount > 0) {
                p = currentTime - this.target.lastSampleTime;
            }

            // 上报统计数据
            this.target.reportStats((int)p, this.target.bytesTransferred, this.target.bitrate);

            // 更新最后采样时间
            this.target.lastSampleTime = currentTime;

            // 重置采样数据
            this.target.bytesTransferred = 0L;
            // Counters restart from zero, so the next report covers only bytes counted after this
            // change.
            this.target.bytesAtStart = 0L;
            this.target.sampleBytes = 0L;

            // 清空采样窗口
            StaggeredSpan staggeredSpan = this.target.staggeredSpan;
            staggeredSpan.items.clear();
            // The window is emptied and its cached range is set back to -1 and 0.
            staggeredSpan.cachedStart = -1;
            staggeredSpan.cachedEnd = 0;
            staggeredSpan.totalSize = 0;
        }
    }
}
