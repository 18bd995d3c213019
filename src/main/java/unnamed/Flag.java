package unnamed;

/**
 * 标志类
 * 用于表示布尔标志状态的简单数据类
 */
public final class Flag {
    /** 标志是否启用 */
    public final boolean enabled;

    /**
     * 构造函数
     *
     * @param enabled 标志是否启用
     */
    public Flag(boolean enabled) {
        // Set once at construction; the field is final, so the flag cannot change later.
        this.enabled = enabled;
    }
}
