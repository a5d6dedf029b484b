package app.cdkey.core;

/**
 * 数字编号与参数列表的包装类
 */
public class ArgsHolder {

    /**
     * 数字编号
     */
    public int code;
    /**
     * 参数列表
     */
    public Object[] args;

    public ArgsHolder(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    /**
     * 获取 数字编号
     *
     * @return int
     */
    public int getCode() {
        return this.code;
    }

    /**
     * 获取 参数列表
     *
     * @return Object[]
     */
    public Object[] getArgs() {
        return this.args;
    }
}
