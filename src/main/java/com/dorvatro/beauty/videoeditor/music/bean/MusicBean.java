/*
 * Music item model that keeps catalog flags, ordering and version bounds as plain fields. It also
 * wraps a MusicMaterial, from which it reads the name, icon, network URL and duration. Instances
 * sort by ascending sort_num through compareTo. The getters that read the material return an empty
 * string or zero when no material is set, so callers get no exception for a missing material.
 */
package com.dorvatro.beauty.videoeditor.music.bean;

/**
 * 音乐的bean
 */
public class MusicBean extends BaseBean implements Comparable<MusicBean> {

    /**
     * Not used by compareTo; it is only stored and returned through getPosition and setPosition.
     */
    private int position;

    private int g_id;//音乐ID
    private String uniqid;//唯一ID
    private String min_version;//使用该资源的最小版本号
    private String max_version;
    private int is_rec;//是否推荐的音乐
    private int is_hot;//是否热门
    private int is_new;//是否最新
    private int update_time;//更新时间
    private int sort_num;
    private int is_h_banner;//是否首页banner
    private int is_m_banner;//是否音乐页banner
    private int is_h_cell;// 首页cell
    /**
     * Source for the name, icon, URL and duration; it may be null, and each getter that derives a
     * value from it checks for that first.
     */
    private MusicMaterial material;//音乐资源
    private int is_lock;
    private int is_paid;
    /**
     * 判断是否为本地音乐
     */
    private boolean isLocal;

    /**
     * Orders by ascending sort_num: a sort_num of 3 against 5 returns -2, so the first item sorts
     * earlier; a null argument returns 0 and compares as equal.
     */
    @Override
    public int compareTo(MusicBean musicBean) {
        if (musicBean != null)
            return this.getSort_num() - musicBean.getSort_num();
        return 0;
    }


    public int getG_id() {
        return g_id;
    }

    /**
     * Ignores the iconFileName stored in BaseBean and returns the material's album instead, or an
     * empty string while material is null.
     */
    @Override
    public String getIconFileName() {
        return material != null ? material.getAlbum() : "";
    }

    public int getIs_h_banner() {
        return is_h_banner;
    }

    public int getIs_h_cell() {
        return is_h_cell;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getIs_m_banner() {
        return is_m_banner;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public MusicMaterial getMaterial() {
        return material;
    }

    public String getMax_version() {
        return max_version;
    }

    public String getMin_version() {
        return min_version;
    }

    /**
     * Uses the same null fallback as the other material getters: an empty string when no material
     * is attached.
     */
    public String getMusicNetUrl() {
        return material != null ? material.getData_url() : "";
    }

    /**
     * 获取音乐名称
     *
     * @return
     */
    @Override
    public String getName() {
        // As with getIconFileName, a name set through BaseBean.setName is never returned here; the
        // value always comes from material.
        return material != null ? material.getName() : "";
    }

    public int getPosition() {
        return position;
    }

    public int getSort_num() {
        return sort_num;
    }

    /**
     * Duration comes from material and is 0 when none is set, which looks the same to callers as a
     * zero-length track.
     */
    public int getTime() {
        return material != null ? material.getTime() : 0;
    }

    public String getUniqid() {
        return uniqid;
    }

    public int getUpdate_time() {
        return update_time;
    }


    public int getIs_paid() {
        return is_paid;
    }


    public boolean isLocal() {
        return isLocal;
    }

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }

    public void setIs_h_banner(int is_h_banner) {
        this.is_h_banner = is_h_banner;
    }

    public void setIs_h_cell(int is_h_cell) {
        this.is_h_cell = is_h_cell;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_m_banner(int is_m_banner) {
        this.is_m_banner = is_m_banner;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMaterial(MusicMaterial material) {
        this.material = material;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }
}
