/*
 * Holds a page's title, index, list of child nodes and raw JSON, with PageNode describing each
 * node. A PageNode keeps scalar metadata and four string-keyed ConcurrentHashMaps of related
 * nodes. Those maps stay null until a setter supplies them. The put helpers need the map to be set
 * already, while the remove helpers skip a null map. All fields are public, so code can change
 * them without going through the getters and setters.
 */
package app.model;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PageData {

    /**
     * Stays null until setChildren is called; getChildren hands back the stored list itself.
     */
    public List<PageNode> children;

    public String title;

    public int index;

    /**
     * Stored exactly as passed to setJson; nothing in this class parses it into title, index or
     * children.
     */
    public JSONObject json;

    public void setDepth(int depth) {
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public List<PageNode> getChildren() {
        return children;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChildren(List<PageNode> children) {
        this.children = children;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * Each kind of relation to other nodes is kept in its own map keyed by string. Putting a node
     * under an existing key replaces the earlier one.
     */
    public static class PageNode {

        public int pageId;
        public String name;
        public String content;
        public String summary;
        public String cacheKey;
        public String url;
        public String label;
        /**
         * A plain HashMap, unlike the node maps, so callers that write to it from several threads
         * must synchronize on their own.
         */
        public HashMap<String, String> extras;
        /**
         * cacheVersion and the other int fields default to 0 until set, and no setter checks their
         * range, so negative values are accepted.
         */
        public int cacheVersion;
        public int size;
        public int level;
        public int status;
        public int pageCount;
        public int readCount;
        public int position;
        public int offset;
        /**
         * All four node maps start null. ConcurrentHashMap rejects null keys and values, so the
         * put and remove helpers need non-null arguments.
         */
        public ConcurrentHashMap<String, PageNode> childPages;
        public ConcurrentHashMap<String, PageNode> subPages;
        public ConcurrentHashMap<String, PageNode> prevPages;
        public ConcurrentHashMap<String, PageNode> nextPages;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public String getLabel() {
            return label;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAlias(String alias) {
        }

        /**
         * Returns quietly when childPages was never set; removing a key that is not present also
         * changes nothing.
         */
        public void removeChildPage(String s) {
            if (childPages != null) {
                childPages.remove(s);
            }
        }

        public void setListeners(CopyOnWriteArrayList<PageNode> listeners) {
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the stored map itself, so changes made through it are seen by this node.
         */
        public ConcurrentHashMap<String, PageNode> getChildPages() {
            return childPages;
        }

        public String getName() {
            return name;
        }

        public void setCacheVersion(int cacheVersion) {
            this.cacheVersion = cacheVersion;
        }

        public ConcurrentHashMap<String, PageNode> getNextPages() {
            return nextPages;
        }

        public ConcurrentHashMap<String, PageNode> getPrevPages() {
            return prevPages;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getStatus() {
            return status;
        }

        public int getPosition() {
            return position;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setExtras(HashMap<String, String> extras) {
            this.extras = extras;
        }

        /**
         * Behaves like removeChildPage but works on subPages: it does nothing when the map is
         * null.
         */
        public void removeSubPage(String s) {
            if (subPages != null) {
                subPages.remove(s);
            }
        }

        public int getCacheVersion() {
            return cacheVersion;
        }

        public int getOffset() {
            return offset;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getSize() {
            return size;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getLevel() {
            return level;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setPrevPages(ConcurrentHashMap<String, PageNode> prevPages) {
            this.prevPages = prevPages;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setSubPages(ConcurrentHashMap<String, PageNode> subPages) {
            this.subPages = subPages;
        }

        public String getUrl() {
            return url;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        public int getPageId() {
            return pageId;
        }

        public String getSummary() {
            return summary;
        }

        public void setChildPages(ConcurrentHashMap<String, PageNode> childPages) {
            this.childPages = childPages;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public HashMap<String, String> getExtras() {
            return extras;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public ConcurrentHashMap<String, PageNode> getSubPages() {
            return subPages;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setNextPages(ConcurrentHashMap<String, PageNode> nextPages) {
            this.nextPages = nextPages;
        }

        /**
         * Has no null check, unlike removeSubPage, so setSubPages must run first. For example, a
         * fresh PageNode calling putSubPage("a", n) throws NullPointerException before anything is
         * stored.
         */
        public void putSubPage(String s, PageNode subPage) {
            subPages.put(s, subPage);
        }

        public String getCacheKey() {
            return cacheKey;
        }

        /**
         * Has the same precondition with childPages: setChildPages must run first. A second put
         * with the same key replaces the earlier node.
         */
        public void putChildPage(String s, PageNode subPage) {
            childPages.put(s, subPage);
        }

        public String getContent() {
            return content;
        }
    }
}
