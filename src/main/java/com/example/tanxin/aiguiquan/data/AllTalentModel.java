/*
 * Bundles one resume-list entry and one auth-info entry from TalentListModel's data bean with a
 * boolean flag, giving one object per item that carries both records plus that flag.
 */
package com.example.tanxin.aiguiquan.data;

public class AllTalentModel {

    /**
     * Set first by the constructor and changeable later through setAll; its getter is isAll().
     */
    private boolean isAll;
    private TalentListModel.DataBean.ResumeListBean resumeListBean;
    private TalentListModel.DataBean.AuthInfoBean authInfoBean;

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    /**
     * Stores the references as given, with no null checks; the flag is the last argument even
     * though it is the first field.
     */
    public AllTalentModel(TalentListModel.DataBean.ResumeListBean resumeListBean, TalentListModel.DataBean.AuthInfoBean authInfoBean, boolean isAll) {
        this.resumeListBean = resumeListBean;
        this.authInfoBean = authInfoBean;
        this.isAll = isAll;
    }

    public TalentListModel.DataBean.ResumeListBean getResumeListBean() {
        return resumeListBean;
    }

    public void setResumeListBean(TalentListModel.DataBean.ResumeListBean resumeListBean) {
        this.resumeListBean = resumeListBean;
    }

    public TalentListModel.DataBean.AuthInfoBean getAuthInfoBean() {
        return authInfoBean;
    }

    public void setAuthInfoBean(TalentListModel.DataBean.AuthInfoBean authInfoBean) {
        this.authInfoBean = authInfoBean;
    }
}
