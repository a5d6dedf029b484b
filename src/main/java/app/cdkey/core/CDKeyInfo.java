/*
 * Holds one code record twice: as typed fields and as a string-keyed map that toString turns into
 * a JSON object. Both constructors fill the fields, share or fill the map, and end with
 * buildPayload. When rank is 0, buildPayload picks one of two base strings by comparing level with
 * LevelConfig.TARGET_LEVEL, wraps it with a prefix and suffix chosen by kind, and writes the
 * result into the map. When rank is not 0, payload keeps its current value, which is null right
 * after construction, and that value is still written into the map.
 */
package app.cdkey.core;

import app.cdkey.config.level.LevelConfig;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * CDKeyInfo信息
 */
public class CDKeyInfo {

    /**
     * CDKey
     */
    public String cdKey;

    /**
     * 金额
     */
    public int amount;

    /**
     * 标题
     */
    public String title;

    /**
     * 链接
     */
    public String link;

    /**
     * 描述 / 备注
     */
    public String note;

    /**
     * 类型
     */
    public String kind;

    /**
     * 为 0 时按等级和类型生成 payload
     */
    public int rank;

    /**
     * 次数
     */
    public int count;

    /**
     * 等级
     */
    public int level;

    /**
     * 额外数据
     */
    public String extra;

    /**
     * 是否可见，1 为可见，0 为隐藏
     */
    public int visible = 1;

    /**
     * payload的值
     */
    public String payload;

    /**
     * 字段映射，用于序列化
     */
    public Map<String, Object> fields = new HashMap<>();

    /**
     * CDKey信息
     *
     * @param cdKey  CDKey 内容
     * @param amount CDKey 金额
     * @param title  CDKey 标题
     * @param link   CDKey 链接
     * @param note   CDKey 描述 / 备注
     * @param kind   CDKey 类型
     * @param rank   CDKey 为 0 时生成 payload
     * @param count  CDKey 次数
     * @param level  CDKey 等级
     * @param extra  CDKey 额外数据
     * @param isHide CDKey 是否隐藏
     */
    public CDKeyInfo(String cdKey, int amount, String title, String link, String note, String kind, int rank, int count, int level, String extra, boolean isHide) {
        this.cdKey = cdKey;
        this.amount = amount;
        this.title = title;
        this.link = link;
        this.note = note;
        this.kind = kind;
        this.rank = rank;
        this.count = count;
        this.level = level;
        this.extra = extra;
        // Visibility is stored as the inverse of isHide: true gives 0, false gives 1.
        this.visible = isHide ? 0 : 1;

        // Each key string written here is the one the map constructor must find under its own
        // lookup for the same field. The int values are boxed to Integer, which that constructor
        // later unboxes.
        fields.put(HexDecryptUtils.decrypt(new byte[]{}, 26), this.cdKey);
        fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), this.amount);
        fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), this.title);
        fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), this.link);
        fields.put(HexDecryptUtils.decrypt(new byte[]{}, 251), this.note);
        fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), this.kind);
        fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), this.rank);
        fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), this.count);
        fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 146), this.level);
        fields.put(HexDecryptUtils.decrypt(new byte[]{}, 169), this.extra);
        fields.put(HexDecryptUtils.decrypt(new byte[]{}, 195), this.visible);
        // Runs last so that rank, level and kind are already set, and so the payload entry lands
        // in the same map.
        buildPayload();
    }

    @Override
    public String toString() {
        // Serializes only the map, so public fields changed after construction do not appear
        // unless they are also put into fields.
        return new JSONObject(fields).toString();
    }

    /**
     * 根据等级和类型生成 payload 并写入字段映射
     */
    public void buildPayload() {
        // A nonzero rank skips generation, leaving payload as it is, for example a value given
        // earlier through setPayload.
        if (rank == 0) {
            if (level == LevelConfig.TARGET_LEVEL) {
                payload = HexDecryptUtils.decrypt(new byte[]{}, 127);
            } else {
                payload = Base64DecryptUtils.decrypt(new byte[]{}, 240);
            }
            // kind must be non-null here whenever rank is 0, or equals throws
            // NullPointerException. Only the first matching kind wraps the base. When no kind
            // matches, the bare base string from above is kept, so rank 0 with level equal to the
            // target and an unmatched kind yields just the target base.
            if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{}, 82))) {
                payload = Base64DecryptUtils.decrypt(new byte[]{}, 48) + payload + Base64DecryptUtils.decrypt(new byte[]{}, 186);
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{}, 133))) {
                payload = Base64DecryptUtils.decrypt(new byte[]{}, 233) + payload + HexDecryptUtils.decrypt(new byte[]{}, 138);
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{}, 207))) {
                payload = HexDecryptUtils.decrypt(new byte[]{}, 238) + payload + Base64DecryptUtils.decrypt(new byte[]{}, 95);
            } else if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{}, 161))) {
                payload = Base64DecryptUtils.decrypt(new byte[]{}, 217) + payload + HexDecryptUtils.decrypt(new byte[]{}, 206);
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{}, 6))) {
                payload = HexDecryptUtils.decrypt(new byte[]{}, 205) + payload + Base64DecryptUtils.decrypt(new byte[]{}, 113);
            } else if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                payload = HexDecryptUtils.decrypt(new byte[]{}, 42) + payload + Base64DecryptUtils.decrypt(new byte[]{}, 246);
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                payload = HexDecryptUtils.decrypt(new byte[]{}, 15) + payload + HexDecryptUtils.decrypt(new byte[]{}, 124);
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{}, 189))) {
                payload = Base64DecryptUtils.decrypt(new byte[]{}, 78) + payload + Base64DecryptUtils.decrypt(new byte[]{}, 88);
            } else if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{}, 111))) {
                payload = Base64DecryptUtils.decrypt(new byte[]{}, 45) + payload + Base64DecryptUtils.decrypt(new byte[]{}, 139);
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
                payload = Base64DecryptUtils.decrypt(new byte[]{}, 1) + payload + Base64DecryptUtils.decrypt(new byte[]{}, 249);
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
                payload = Base64DecryptUtils.decrypt(new byte[]{}, 18) + payload + Base64DecryptUtils.decrypt(new byte[]{}, 78);
            }
        }
        // Always overwrites the payload entry, even with null, so the map matches the field after
        // every call.
        fields.put(HexDecryptUtils.decrypt(new byte[]{}, 40), payload);
    }

    /**
     * 获取 CDKey 额外数据
     *
     * @return String
     */
    public String getExtra() {
        return this.extra;
    }

    /**
     * 获取 CDKey 类型
     *
     * @return String
     */
    public String getKind() {
        return this.kind;
    }

    /**
     * 获取 CDKey 标题
     *
     * @return String
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 获取 CDKey 金额
     *
     * @return int
     */
    public int getAmount() {
        return this.amount;
    }

    /**
     * 获取 CDKey 内容
     *
     * @return String
     */
    public String getCdKey() {
        return this.cdKey;
    }

    /**
     * 获取 CDKey 链接
     *
     * @return String
     */
    public String getLink() {
        return this.link;
    }

    /**
     * 获取 CDKey 描述
     *
     * @return String
     */
    public String getNote() {
        return this.note;
    }

    /**
     * 设置 payload数据
     *
     * @param payload payload 数据
     */
    public void setPayload(String payload) {
        // Changes only the field. The map keeps its old entry until buildPayload runs again, and a
        // rerun with rank 0 replaces the value given here.
        this.payload = payload;
    }

    /**
     * 获取 CDKey rank
     *
     * @return int
     */
    public int getRank() {
        return this.rank;
    }

    /**
     * 获取 CDKey 次数
     *
     * @return int
     */
    public int getCount() {
        return this.count;
    }

    /**
     * 获取 是否可视默认为 1 ，0为不可视
     *
     * @return int
     */
    public int getVisible() {
        return this.visible;
    }

    /**
     * Keeps the caller's map rather than a copy, so the payload entry that buildPayload adds later
     * also appears in the caller's map.
     */
    public CDKeyInfo(Map<String, Object> fields) {
        this.fields = fields;
        this.cdKey = (String) fields.get(HexDecryptUtils.decrypt(new byte[]{}, 97));
        // Each int field needs an Integer under its key. A missing key unboxes null and throws
        // NullPointerException, and a value of another type throws ClassCastException. The same
        // holds for rank, count, level and visible below.
        this.amount = (int) fields.get(HexDecryptUtils.decrypt(new byte[]{}, 39));
        this.title = (String) fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 1));
        this.link = (String) fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 253));
        this.note = (String) fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 221));
        this.kind = (String) fields.get(HexDecryptUtils.decrypt(new byte[]{}, 76));
        this.rank = (int) fields.get(HexDecryptUtils.decrypt(new byte[]{}, 161));
        this.count = (int) fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 48));
        this.level = (int) fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 146));
        this.extra = (String) fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        this.visible = (int) fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 105));
        // Derives payload from the values just read, replacing any payload entry already in the
        // given map.
        buildPayload();
    }
}
