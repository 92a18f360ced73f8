package app.net.mode;

/**
 * 运行环境
 * 内网测试、外网测试、线上环境
 */
public enum EnvMode {
    /** 线上环境 */
    NORMAL,
    /** 外网测试 */
    TEST,
    /** 内网测试 */
    TEST_INNER
}
