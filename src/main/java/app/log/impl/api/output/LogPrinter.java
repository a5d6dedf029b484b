package app.log.impl.api.output;

/**
 * 日志打印接口
 */
public interface LogPrinter {
    /**
     * @param priority 优先级
     * @param tag      TAG
     * @param msg      消息主题内容
     * @param tr       异常类
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
