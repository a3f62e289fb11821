/*
 * Holds one page of a paged list response as Gson fills it through the SerializedName keys: the
 * items, an end flag, a paging reference, counts and page numbers. Only the items, end flag and
 * reference have getters, while equals, hashCode and toString cover all seven fields.
 */
package cn.galdavio.keyan.network.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseList<Model> {
    @SerializedName("list")
    private final List<Model> list;
    @SerializedName("is_end")
    private final boolean isEnd;
    /**
     * Filled from the page_refer key rather than a key matching the field name, and returned by
     * getLastId as received, possibly null.
     */
    @SerializedName("page_refer")
    private final String lastId;
    @SerializedName("data_count")
    private final int dataCount;
    @SerializedName("now_page")
    private final int nowPage;
    @SerializedName("total_page")
    private final int totalPage;
    /**
     * The only field not declared final, though no method here changes it.
     */
    @SerializedName("offset")
    private int offset;

    public ResponseList(List<? extends Model> list, boolean isEnd, String lastId, int dataCount, int nowPage, int totalPage, int offset) {
        // The wildcard list is cast without a check and stored by reference, so later changes
        // through the caller's list show up here.
        this.list = (List<Model>) list;
        this.isEnd = isEnd;
        this.lastId = lastId;
        this.dataCount = dataCount;
        this.nowPage = nowPage;
        this.totalPage = totalPage;
        this.offset = offset;
    }

    public final String getLastId() {
        return this.lastId;
    }

    public final List<Model> getList() {
        return this.list;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    /**
     * Pages are equal only when all seven fields match; list and lastId use Intrinsics.areEqual,
     * which also counts two nulls as equal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ResponseList) {
                ResponseList responseList = (ResponseList) obj;
                if (Intrinsics.areEqual(this.list, responseList.list)) {
                    if ((this.isEnd == responseList.isEnd) && Intrinsics.areEqual(this.lastId, responseList.lastId)) {
                        if (this.dataCount == responseList.dataCount) {
                            if (this.nowPage == responseList.nowPage) {
                                if (this.totalPage == responseList.totalPage) {
                                    if (this.offset == responseList.offset) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        List<Model> list = this.list;
        int lastIdHash = 0;
        // Folds fields in declaration order with multiplier 31, counting a null list or lastId as
        // 0 and isEnd as 1 or 0; a null list, isEnd true, null lastId and all ints 0 give 31 here,
        // then 31 to the fifth, 28629151.
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        boolean isEnd = this.isEnd;
        int result = (hashCode + (isEnd ? 1 : 0)) * 31;
        String lastId = this.lastId;
        if (lastId != null) {
            lastIdHash = lastId.hashCode();
        }
        return ((((((((result + lastIdHash) * 31) + this.dataCount) * 31) + this.nowPage) * 31) + this.totalPage) * 31) + this.offset;
    }

    public String toString() {
        return "ResponseList(list=" + this.list + ", isEnd=" + this.isEnd + ", lastId=" + this.lastId + ", dataCount=" + this.dataCount + ", nowPage=" + this.nowPage + ", totalPage=" + this.totalPage + ", offset=" + this.offset + ")";
    }
}
