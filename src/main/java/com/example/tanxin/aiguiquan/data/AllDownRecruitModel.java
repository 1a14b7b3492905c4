/*
 * Pairs one download-info entry with one resume-info entry, both nested types of
 * DownloadRecruitModel's data bean, so the two travel together as a single item.
 */
package com.example.tanxin.aiguiquan.data;

public class AllDownRecruitModel {


    /**
     * Package-private, so classes in this package can read both references directly without going
     * through the getters.
     */
    DownloadRecruitModel.DataBean.DownloadInfoBean downloadInfoBean;
    DownloadRecruitModel.DataBean.ResumeInfoBean resumeInfoBean;

    /**
     * Stores both references exactly as given, with no null checks or copies.
     */
    public AllDownRecruitModel(DownloadRecruitModel.DataBean.DownloadInfoBean downloadInfoBean, DownloadRecruitModel.DataBean.ResumeInfoBean resumeInfoBean) {
        this.downloadInfoBean = downloadInfoBean;
        this.resumeInfoBean = resumeInfoBean;
    }

    public DownloadRecruitModel.DataBean.DownloadInfoBean getDownloadInfoBean() {
        return downloadInfoBean;
    }

    public void setDownloadInfoBean(DownloadRecruitModel.DataBean.DownloadInfoBean downloadInfoBean) {
        this.downloadInfoBean = downloadInfoBean;
    }

    public DownloadRecruitModel.DataBean.ResumeInfoBean getResumeInfoBean() {
        return resumeInfoBean;
    }

    public void setResumeInfoBean(DownloadRecruitModel.DataBean.ResumeInfoBean resumeInfoBean) {
        this.resumeInfoBean = resumeInfoBean;
    }
}
