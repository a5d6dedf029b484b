/*
 * Collects WHERE conditions for one DAO and renders them as SQL text plus a list of bound values.
 * add validates each condition against the DAO's properties and stores it. appendConditions later
 * writes all stored conditions joined by a fixed separator. combine instead builds one compound
 * condition from two or more conditions joined by an operator the caller gives. Both paths append
 * a condition's SQL and then its values, so the order of the values matches the order of the SQL
 * fragments.
 */
package app.dao.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class WhereBuilder<T> {
    public final AbstractDao<T, ?> dao;
    public final List<WhereCondition> conditions;
    public final String tablePrefix;

    public WhereBuilder(AbstractDao<T, ?> dao, String tablePrefix) {
        this.dao = dao;
        this.tablePrefix = tablePrefix;
        this.conditions = new ArrayList<>();
    }

    /**
     * 将多个并列的查询条件通过逻辑运算符连接起来
     *
     * @param operator 逻辑运算符
     * @param first 第一个查询条件
     * @param second 第二个查询条件
     * @param additional 其他查询条件
     * @return 组合后的查询条件
     */
    public WhereCondition combine(String operator, WhereCondition first, WhereCondition second, WhereCondition... additional) {
        // The result is the prefix, then the first condition, then the operator before each
        // further condition, then ')'. For three conditions that is prefix, c1, op, c2, op, c3,
        // ')'. The operator goes in verbatim, with no spacing added around it.
        StringBuilder builder = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 183));
        List<Object> values = new ArrayList<>();

        appendCondition(builder, values, first);
        builder.append(operator);
        appendCondition(builder, values, second);
        for(WhereCondition condition : additional) {
            builder.append(operator);
            appendCondition(builder, values, condition);
        }

        builder.append(')');
        // Values gathered from all parts become the bound arguments of the combined condition, in
        // the order the parts were appended.
        return new WhereCondition.StringCondition(builder.toString(), values.toArray());
    }

    /**
     * Membership is tested by reference identity, not by name, so a same-named Property belonging
     * to another DAO fails; with a null dao no check is made.
     */
    public void checkProperty(Property property) {
        if(dao != null) {
            Property[] properties = dao.getProperties();
            boolean found = false;
            for (Property listProperty : properties) {
                if (property == listProperty) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new DaoException(HexDecryptUtils.decrypt(new byte[]{}, 33)
                        + property.name + Base64DecryptUtils.decrypt(new byte[]{}, 23)
                        + dao);
            }
        }
    }

    /**
     * Only property conditions are checked; other condition types carry no Property and pass
     * through.
     */
    public void checkCondition(WhereCondition condition) {
        if(condition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition)condition).property);
        }
    }

    /**
     * 向 Where 语句中添加条件
     *
     * @param condition 要被添加到 Where 语句中的查询条件
     * @param conditions 需要被添加到 Where 语句中的查询条件
     */
    public void add(WhereCondition condition, WhereCondition... conditions) {
        // Each condition is checked just before it is added, so if a later one fails, the earlier
        // ones stay in the list.
        checkCondition(condition);
        this.conditions.add(condition);

        for(WhereCondition whereCondition : conditions) {
            checkCondition(whereCondition);
            this.conditions.add(whereCondition);
        }
    }

    /**
     * 将 Where 子句中所有的查询条件
     * 依次拼接到 {@code builder} 中
     *
     * @param builder 语句中所有条件都会被添加到该构造器中
     * @param tableAlias 数据表别名
     * @param values 条件中的参数值会被添加到该列表中
     */
    public void appendConditions(StringBuilder builder, String tableAlias, List<Object> values) {
        ListIterator<WhereCondition> iterator = conditions.listIterator();
        while (iterator.hasNext()) {
            // hasPrevious is false only before the first element, so the separator goes between
            // conditions and never before the first; an empty list writes nothing.
            if (iterator.hasPrevious()) {
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 52));
            }

            WhereCondition condition = iterator.next();
            condition.appendTo(builder, tableAlias);
            condition.appendValuesTo(values);
        }
    }

    /**
     * 校验条件所涉及的字段后，将该条件追加到查询语句中
     *
     * @param builder 查询条件会被构建到该对象的字符串缓冲区中
     * @param values 条件中的参数值会被添加到该列表中
     * @param condition 查询条件
     */
    public void appendCondition(StringBuilder builder, List<Object> values, WhereCondition condition) {
        checkCondition(condition);
        // Uses the builder's own tablePrefix, whereas appendConditions takes its alias as an
        // argument.
        condition.appendTo(builder, tablePrefix);
        condition.appendValuesTo(values);
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }
}
