/*
 * Supplies fixed option data as static lists. The lists cover menu entries grouped into sections,
 * nine avatar images, numeric picker ranges rendered as strings, label lists, photo-card
 * templates, border choices and preset messages. Every method takes no arguments and builds a new
 * ArrayList on each call, so there is no shared state and no required call order. A caller may
 * change a returned list without affecting later calls.
 */
package com.example.tanxin.aiguiquan.ui.my;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.CodeModel;
import com.example.tanxin.aiguiquan.ui.my.model.AllItem;
import com.example.tanxin.aiguiquan.ui.my.model.MyItem;
import com.example.tanxin.aiguiquan.ui.my.resume.model.BorderModel;
import com.example.tanxin.aiguiquan.ui.my.resume.model.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentData {

    /**
     * 获取我的页面的条目数据
     */
    public static List<AllItem> getAllItem (){
        // The list is flat. Each section starts with an AllItem built from true, a title and an
        // icon, followed by AllItem wrappers around MyItem rows. Grouping therefore exists only
        // through position. The four sections hold 6, 5, 7 and 5 rows, giving 27 entries in total,
        // so any code that maps a position to an action depends on this exact order.
        List<AllItem> allList = new ArrayList<>();
        allList.add(new AllItem(true,"账号管理", R.mipmap.ic_my_account));
        allList.add(new AllItem(new MyItem("我的主页", R.mipmap.ic_account_homepage)));
        allList.add(new AllItem(new MyItem("实名认证", R.mipmap.ic_acc_renzheng)));
        allList.add(new AllItem(new MyItem("修改密码", R.mipmap.ic_acc_pas)));
        allList.add(new AllItem(new MyItem("修改昵称", R.mipmap.ic_acc_name)));
        allList.add(new AllItem(new MyItem("消息通知", R.mipmap.ic_acc_noc)));
        allList.add(new AllItem(new MyItem("我的关注", R.mipmap.ic_acc_follow)));

        allList.add(new AllItem(true,"求职管理", R.mipmap.ic_my_resume));
        allList.add(new AllItem(new MyItem("我的简历", R.mipmap.ic_resume_my)));
        allList.add(new AllItem(new MyItem("添加简历", R.mipmap.ic_resume_add)));
        allList.add(new AllItem(new MyItem("添加艺人卡", R.mipmap.ic_resume_moka)));
        allList.add(new AllItem(new MyItem("入驻爱贵圈", R.mipmap.ic_resume_settled)));
        allList.add(new AllItem(new MyItem("投递记录", R.mipmap.ic_resume_send)));


        allList.add(new AllItem(true,"招聘管理", R.mipmap.ic_my_recruitment));
        allList.add(new AllItem(new MyItem("我的招聘", R.mipmap.ic_recruitment_my)));
        allList.add(new AllItem(new MyItem("发布招聘", R.mipmap.ic_recruitment_send)));
        allList.add(new AllItem(new MyItem("发布通告", R.mipmap.ic_recruit_notice)));
        allList.add(new AllItem(new MyItem("通告精简版", R.mipmap.ic_recruit_lite)));
        allList.add(new AllItem(new MyItem("通告升级版", R.mipmap.ic_recruit_ultmate)));
        allList.add(new AllItem(new MyItem("收到的简历", R.mipmap.ic_recruitment_get)));
        allList.add(new AllItem(new MyItem("已下载简历", R.mipmap.ic_recruitment_down)));

        allList.add(new AllItem(true,"设置", R.mipmap.ic_my_setting));
        allList.add(new AllItem(new MyItem("检查更新", R.mipmap.ic_set_update)));
        allList.add(new AllItem(new MyItem("建议反馈", R.mipmap.ic_set_feedback)));
        allList.add(new AllItem(new MyItem("用户协议", R.mipmap.ic_set_protocol)));
        allList.add(new AllItem(new MyItem("联系我们", R.mipmap.ic_set_contact)));
        allList.add(new AllItem(new MyItem("退出登录", R.mipmap.ic_set_out)));

        return allList;
    }

    /**
     * 获取头像
     */
    public static List<CodeModel> getImghead (){
        // Adds nine entries that all share one label, so only the resource id and the list index
        // tell them apart.
        List<CodeModel> model = new ArrayList<>();
        model.add(new CodeModel(R.mipmap.sys_icon_1,"系统图片"));
        model.add(new CodeModel(R.mipmap.sys_icon_2,"系统图片"));
        model.add(new CodeModel(R.mipmap.sys_icon_3,"系统图片"));
        model.add(new CodeModel(R.mipmap.sys_icon_4,"系统图片"));
        model.add(new CodeModel(R.mipmap.sys_icon_5,"系统图片"));
        model.add(new CodeModel(R.mipmap.sys_icon_6,"系统图片"));
        model.add(new CodeModel(R.mipmap.sys_icon_7,"系统图片"));
        model.add(new CodeModel(R.mipmap.sys_icon_8,"系统图片"));
        model.add(new CodeModel(R.mipmap.sys_icon_9,"系统图片"));
        return model;
    }

    /**
     * 生成三围的数据
     */
    public static List<String> getMeasurements (){
        // The upper bound is exclusive, so the values run from 40 to 119 in ascending order,
        // giving 80 strings. Index i holds 40 + i, for example index 0 is "40".
        List<String> setlist = new ArrayList<>();
        for (int i = 40;i < 120;i++){
            setlist.add(String.valueOf(i));
        }
        return setlist;
    }

    /**
     * 生成鞋码的数据
     */
    public static List<String> getShoeSize (){
        // Yields 25 through 49, which is 25 strings. Index i holds 25 + i, so index 10 is "35".
        List<String> setlist = new ArrayList<>();
        for (int i = 25;i < 50;i++){
            setlist.add(String.valueOf(i));
        }
        return setlist;
    }

    /**
     * 生成体重的数据
     */
    public static List<String> getWeight (){
        // Yields 20 through 94, which is 75 strings. A picker position maps back to a value by
        // adding 20.
        List<String> setlist = new ArrayList<>();
        for (int i = 20;i < 95;i++){
            setlist.add(String.valueOf(i));
        }
        return setlist;
    }

    /**
     * 获取身高数据
     */
    public static List<String> getHeight (){
        // Yields 80 through 199, which is 120 strings. For example, index 90 holds "170".
        List<String> setlist = new ArrayList<>();
        for (int i = 80;i < 200;i++){
            setlist.add(String.valueOf(i));
        }
        return setlist;
    }

    /**
     * 获取工作年限
     */
    public static List<String> getWorkYears (){
        // Yields 0 through 49, which is 50 strings, so each index equals its own value.
        List<String> setlist = new ArrayList<>();
        for (int i = 0;i < 50;i++){
            setlist.add(String.valueOf(i));
        }
        return setlist;
    }

    /**
     * 获取星座
     */
    public static List<String> getConstellation (){
        // Adds twelve labels in a fixed order. The index or the string itself is the only
        // identifier of a choice.
        List<String> setlist = new ArrayList<>();
        setlist.add("白羊座");
        setlist.add("金牛座");
        setlist.add("双子座");
        setlist.add("巨蟹座");
        setlist.add("狮子座");
        setlist.add("处女座");
        setlist.add("天枰座");
        setlist.add("天蝎座");
        setlist.add("射手座");
        setlist.add("魔蝎座");
        setlist.add("水瓶座");
        setlist.add("双鱼座");
        return setlist;
    }


    /**
     * 获取剪裁模式集合
     */
    public static List<String> getCropMode (){
        // Adds five labels: the first means no crop, and the next four carry the ratios 1:1, 3:2,
        // 3:4 and 16:9. The ratios exist only inside display text, so positions 1 to 4 are the
        // only structured link to a ratio.
        List<String> setlist = new ArrayList<>();
        setlist.add("无剪裁");
        setlist.add("剪裁模式: 1:1");
        setlist.add("剪裁模式: 3:2");
        setlist.add("剪裁模式: 3:4");
        setlist.add("剪裁模式: 16:9");
        return setlist;
    }

    /**
     * 获取模板集合
     */
    public static List<TemplateModel> getTemplate (){
        // Adds seven templates. The third argument equals the count in the label, and the fourth
        // is the variant number, so "6图模式二" becomes (6, 2). Each resource name repeats both
        // numbers, as in bg_moka_style_6_2.
        List<TemplateModel> setlist = new ArrayList<>();
        setlist.add(new TemplateModel("5图模式", R.mipmap.bg_moka_style_5_1,5,1));
        setlist.add(new TemplateModel("6图模式一", R.mipmap.bg_moka_style_6_1,6,1));
        setlist.add(new TemplateModel("6图模式二", R.mipmap.bg_moka_style_6_2,6,2));
        setlist.add(new TemplateModel("7图模式一", R.mipmap.bg_moka_style_7_1,7,1));
        setlist.add(new TemplateModel("8图模式一", R.mipmap.bg_moka_style_8_1,8,1));
        setlist.add(new TemplateModel("8图模式二", R.mipmap.bg_moka_style_8_2,8,2));
        setlist.add(new TemplateModel("9图模式", R.mipmap.bg_moka_style_9_1,9,1));
        return setlist;
    }

    /**
     * 获取边框集合
     */
    public static List<BorderModel> getBorder (){
        // Adds nine entries, most pairing a label with a color resource. The second entry passes a
        // mipmap image instead, so the int argument may be either kind of resource. The first and
        // third entries both pass R.color.white, so the resource alone cannot tell them apart; the
        // label or index must.
        List<BorderModel> list = new ArrayList<>();
        list.add(new BorderModel("无边框",R.color.white));
        list.add(new BorderModel("自定义", R.mipmap.bg_custom_color));
        list.add(new BorderModel("白色", R.color.white));
        list.add(new BorderModel("黑色", R.color.black));
        list.add(new BorderModel("蔷薇色", R.color.rose));
        list.add(new BorderModel("象牙色", R.color.ivory));
        list.add(new BorderModel("青綠", R.color.greens));
        list.add(new BorderModel("水色", R.color.water));
        list.add(new BorderModel("郁金色", R.color.tulips));
        return list;
    }

    /**
     * 获取招聘的话术文字
     */
    public static List<String> getPhraseBook (){
        // Adds four fixed message strings and returns them in this order.
        List<String> list = new ArrayList<>();
        list.add("您好,我对您发的通告很感兴趣,希望和您沟通一下!");
        list.add("我看了您的简历,觉得挺合适的,想和您聊一聊!");
        list.add("您好,现在方便沟通一下吗?");
        list.add("您好,什么时候有空来面试一下!");
        return list;
    }
}
