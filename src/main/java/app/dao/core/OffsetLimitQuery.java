package app.dao.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import org.greenrobot.greendao.AbstractDao;

import java.util.Date;

public abstract class OffsetLimitQuery<T> extends AbstractQuery<T> {
    /**
     * {@link #limitIndex} 表示 {@link #parameters} 中 LIMIT 语句（所表示的）参数值的索引
     */
    public final int limitIndex;
    /**
     * {@link #offsetIndex} 表示 {@link #parameters} 中 OFFSET 语句（所表示的）参数值的索引
     */
    public final int offsetIndex;

    public OffsetLimitQuery(AbstractDao<T, ?> dao, String sql, String[] parameters, int limitIndex, int offsetIndex) {
        super(dao, sql, parameters);
        this.limitIndex = limitIndex;
        this.offsetIndex = offsetIndex;
    }

    @Override
    public AbstractQuery setParameter(int index, Object parameter) {
        return setParameterChecked(index, parameter);
    }

    /**
     * 设置第 {@code index} 个参数值为布尔值 {@code parameter}
     *
     * 如果 {@code parameter} 为 true 或者 false，
     * 那么分别将之转换为整数 1（代表 true）或者 0（代表 false）作为参数值
     *
     * 如果 {@code parameter} 为空指针，那么将参数值设为 null
     *
     * @param index 第 {@code index} 个参数值要被修改
     * @param parameter 要将第 {@code index} 个参数值修改为 {@code parameter} 所表示的布尔值
     * @return this-query：依次继续调用其他函数
     * @throws DaoException 在当前线程并不是创建该 Query 查询语句的线程的场景下，抛出异常
     */
    public OffsetLimitQuery<T> setBoolean(int index, Boolean parameter) {
        return setParameterChecked(index, parameter != null ? (parameter ? 1 : 0) : null);
    }

    /**
     * 设置第 {@code index} 个参数值为时间值 {@code parameter}
     *
     * 如果 {@code parameter} 不为空指针，那么将之转换为毫秒时间戳作为参数值
     *
     * 如果 {@code parameter} 为空指针，那么将参数值设为 null
     *
     * @param index 第 {@code index} 个参数值要被修改
     * @param parameter 要将第 {@code index} 个参数值修改为 {@code parameter} 所表示的时间戳
     * @return this-query：依次继续调用其他函数
     * @throws DaoException 在当前线程并不是创建该 Query 查询语句的线程的场景下，抛出异常
     */
    public OffsetLimitQuery<T> setDate(int index, Date parameter) {
        return setParameterChecked(index, parameter != null ? parameter.getTime() : null);
    }

    /**
     * 设置查询语句 OFFSET 参数值
     *
     * 写入 parameters 数组中 {@link #offsetIndex} 位置
     *
     * @param offset 表示 OFFSET 语句的参数值
     * @throws IllegalStateException 查询语句中没有 OFFSET 参数时（{@link #offsetIndex} 为 -1），抛出异常
     */
    public void setOffset(int offset) {
        checkThread();

        if(offsetIndex == -1) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 74) );
        }
        parameters[offsetIndex] = Integer.toString(offset);
    }

    public OffsetLimitQuery<T> setParameterChecked(int index, Object parameter) {
        if (index >= 0 && (index == limitIndex || index == offsetIndex)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 254) + index);
        }
        return (OffsetLimitQuery<T>) super.setParameter(index, parameter);
    }

    /**
     * 设置查询语句 LIMIT 参数值
     *
     * 写入 parameters 数组中 {@link #limitIndex} 位置
     *
     * @param limit 表示 LIMIT 语句的参数值
     * @throws IllegalStateException 查询语句中没有 LIMIT 参数时（{@link #limitIndex} 为 -1），抛出异常
     */
    public void setLimit(int limit) {
        checkThread();
        if(limitIndex == -1) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 10) );
        }
        parameters[limitIndex] = Integer.toString(limit);
    }
}
