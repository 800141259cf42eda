// Stand-in for the news-server SDK model BreakingNews (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.content;

import java.io.Serializable;
import java.util.List;

/**
 * News-server model bean BreakingNews. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class BreakingNews implements Serializable {
    private static final long serialVersionUID = 1L;

    private String addrName;
    private List<BreakingNewsFile> breakingNewsFileList;
    private int breakingNewsType;
    private String city;
    private String content;
    private String detailAddr;
    private String mobile;
    private String nickName;
    private String province;
    private String title;

    public BreakingNews() {
    }

    public String getAddrName() {
        return addrName;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }

    public List<BreakingNewsFile> getBreakingNewsFileList() {
        return breakingNewsFileList;
    }

    public void setBreakingNewsFileList(List<BreakingNewsFile> breakingNewsFileList) {
        this.breakingNewsFileList = breakingNewsFileList;
    }

    public int getBreakingNewsType() {
        return breakingNewsType;
    }

    public void setBreakingNewsType(int breakingNewsType) {
        this.breakingNewsType = breakingNewsType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
