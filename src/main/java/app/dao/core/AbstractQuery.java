package app.dao.core;

import com.android.lib.string.decrypt.HexDecryptUtils;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.InternalQueryDaoAccess;

public abstract class AbstractQuery<T> {
    public final AbstractDao<T, ?> dao;
    public final InternalQueryDaoAccess<T> internalAccess;
    public final Thread ownerThread;
    /**
     * 参数列表
     *
     * （按 0 为起始位置，依次排列的）
     */
    public final String[] parameters;
    public final String sql;

    public AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.internalAccess = new InternalQueryDaoAccess<>(dao);
        this.sql = sql;
        this.parameters = parameters;
        // 记录创建该查询的线程
        // checkThread 据此校验：当前线程不是创建线程时抛出 DaoException
        this.ownerThread = Thread.currentThread();
    }

    /**
     * 将原始参数列表转换为字符串列表
     *
     * 参数列表形如：
     * <pre>
     * [1, 2, 3, 'a', 'b', 'c']
     * </pre>
     * @param parameters  原始参数列表：值可能是字符串，也可能是数值（int、long 等）
     * @return 完全用字符串表示的参数列表：[1, 2, 3, 'a', 'b', 'c'] 都变成 Java String 类型
     */
    public static String[] toStringArray(Object[] parameters) {
        int length = parameters.length;
        String[] strings = new String[length];
        for (int ii = 0; ii < length; ii++) {
            Object parameter = parameters[ii];
            if (parameter != null) {
                strings[ii] = parameter.toString();
            } else {
                strings[ii] = null;
            }
        }
        return strings;
    }

    /**
     * 设置第 {@code index} 个参数为 {@code parameter}
     *
     * 如果 {@code parameter} 为 {@code null}，那么将参数值设置 {@code null}
     * 如果 {@code parameter} 不为 {@code null}，那么将参数值设为其 {@link String} 表示
     *
     * @param index 第 {@code index} 个参数值要被更新
     * @param parameter 更新第 {@code index} 个参数值为 {@code parameter} 值
     * @return this-query：依次继续调用其他函数
     * @throws DaoException 在当前线程并不是创建该 Query 查询语句的线程的场景下，抛出异常
     */
    public AbstractQuery<T> setParameter(int index, Object parameter) {
        checkThread();
        if (parameter != null) {
            parameters[index] = parameter.toString();
        } else {
            parameters[index] = null;
        }
        return this;
    }

    public void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException(HexDecryptUtils.decrypt(new byte[]{}, 170) );
        }
    }
}
