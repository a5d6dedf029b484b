/*
 * Hands out one query object per thread for a single logical query, keyed by thread ID in a
 * SparseArray of weak references. getQuery looks up the current thread's entry and builds a new
 * query through the subclass's createQuery when none is alive or the entry belongs to another
 * thread; otherwise it resets that query's parameters to the cached initial values. reuseQuery
 * keeps a query the caller already holds when the caller is on its owning thread. purgeCleared
 * drops entries whose queries have been garbage collected.
 */
package app.dao.core;

import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import org.greenrobot.greendao.AbstractDao;

import java.lang.ref.WeakReference;

public abstract class QueryCache<T, Q extends AbstractQuery<T>> {
    public final AbstractDao<T, ?> dao;
    public final String name;
    /**
     * Initial parameter values, copied over a query's parameters on each reuse, so every query's
     * array must be at least this long.
     */
    public final String[] parameters;
    /**
     * 线程查找表
     *
     * 键（key）为线程 ID，值（value）为线程所持有的查询语句 （query）弱引用
     *
     * 每个线程单独维护自己的一份逻辑上等价的查询语句。
     */
    public final SparseArray<WeakReference<Q>> threadQueries;

    public QueryCache(AbstractDao<T, ?> dao, String name, String[] parameters) {
        this.dao = dao;
        this.name = name;
        this.parameters = parameters;
        this.threadQueries = new SparseArray<>();
    }

    /**
     * 在当前线程探测 query 并尝试可能存在的复用
     * @return 当前线程可以使用的查询语句
     */
    public Q reuseQuery(Q query) {
        // 如果当前线程就是创建查询语句所在线程
        // 那么就复用之（重置为初始参数）
        if(Thread.currentThread() == query.ownerThread) {
            System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
        }

        // 如果当前线程并不是创建查询语句所在线程
        // 那么就返回一份当前线程所专属的查询语句
        else {
            query = getQuery();
        }
        return query;
    }

    /**
     * Called on the current thread, so the new query records that thread as its owner and passes
     * the owner check in getQuery next time.
     */
    public abstract Q createQuery();

    public Q getQuery() {
        // myTid 取到 0 时，退回使用 Java 线程 ID 作为键
        int tid = android.os.Process.myTid();
        if (tid == 0) {
            long threadId = Thread.currentThread().getId();
            // Java thread IDs are longs, and one outside 0..Integer.MAX_VALUE cannot serve as a
            // SparseArray key, so it is rejected rather than truncated.
            if (threadId < 0 || threadId > Integer.MAX_VALUE) {
                throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 124) + threadId);
            }
            tid = (int) threadId;
        }
        Q query;
        synchronized (threadQueries) {
            WeakReference<Q> queryRef = threadQueries.get(tid);
            query = queryRef != null ? queryRef.get() : null;
            // The owner check covers a thread ID that has been reused by a new thread while the
            // old thread's query is still reachable.
            if (query == null || query.ownerThread != Thread.currentThread()) {
                purgeCleared();
                query = createQuery();
                threadQueries.put(tid, new WeakReference<>(query));
            } else {
                System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            }
        }
        return query;
    }

    public void purgeCleared() {
        synchronized (threadQueries) {
            // Iterating backwards keeps the indices of the entries not yet visited valid after a
            // removal.
            for(int ii = threadQueries.size() - 1; ii >= 0; ii--) {
                if(threadQueries.valueAt(ii).get() == null) {
                    threadQueries.remove(threadQueries.keyAt(ii));
                }
            }
        }
    }
}
