/*
 * Holds the fixed, in-memory set of home topics. Each topic is built from a number, a category
 * label, a headline, a cut-off opening excerpt and a cover drawable resource.
 */
package app.bralaro.com.ui.main.tabs

import app.bralaro.com.R

/**
 * The list is created once, on first access, because Kotlin object initialisation is lazy.
 */
object TopicList {
    /**
     * Every category label used here has an entry in CategoryStyles.paletteByCategory, so none of
     * these topics falls back to the default palette. The list is not ordered by its first
     * argument (8, 7, 12, 11, ...). Each cover resource is numbered to match that argument: 8
     * pairs with img_topic_cover_08.
     */
    val topics = listOf(
        HomeTopic(8, "体育竞技", "世界杯决赛，奇门一测谁能赢，后来全应验了", "章鱼预测西班牙胜。动物也能预测？正疑惑时，北京朋友王明先生来电：“今晚第二十三届", R.drawable.img_topic_cover_08),
        HomeTopic(7, "恋爱婚姻", "同时有10个女友？一盘奇门局，看穿一个时间管理大师", "我平时在单位算是个有点\"特长\"的人吧，爱好研究奇门，不是那种江湖骗子的路子，就是", R.drawable.img_topic_cover_07),
        HomeTopic(12, "诸事百问", "美伊冲突？奇门大师：别等开战--海峡会长期封锁", "有两位做生意的朋友（两兄弟），在找我看过生意之后闲聊时，让我预测的世界大事。哥兄", R.drawable.img_topic_cover_12),
        HomeTopic(11, "恋爱婚姻", "朋友一次带来三位女士，我起一局就知道：全是姻缘", "时空在奇门格局中是反映事物规律的基本原理。下面这个例题，就根据同一时间、三人所坐", R.drawable.img_topic_cover_11),
        HomeTopic(4, "股票预测", "奇门断股-满街喊翻倍时，奇门只说三个字：赶紧抛", "2026年一开年，科技股又被抬了一浪。AI、算力、半导体，群里开口就是“还要翻倍", R.drawable.img_topic_cover_04),
        HomeTopic(1, "诸事百问", "职场实录｜奇门指导谈贪污，晚11点她终于松口", "面前这个对手不好对付。财务部负责人刘某有贪污嫌疑，办公会定由我谈话核实后免职。刘", R.drawable.img_topic_cover_01),
        HomeTopic(6, "诸事百问", "女博士上门测怀孕，奇门一句话把她说红了脸", "2025年10月30日晚上八点半，有人介绍一位女博士找到家里，想测怀孕的事。我讲", R.drawable.img_topic_cover_06),
        HomeTopic(2, "诸事百问", "震惊！口袋里多少钱，奇门给断出来了", "2026年5月17日，受朋友之约赴澳门、香港旅游。19日中午12点，我们在澳门大", R.drawable.img_topic_cover_02),
        HomeTopic(3, "经营管理", "亿万女总把我请到公司：出国后企业会不会垮？", "2026年2月8日下午，我乘的飞机平稳落在了某城市机场。第二天一早，宏顺公司的总", R.drawable.img_topic_cover_03),
        HomeTopic(5, "诸事百问", "如何看待来人还没开口？奇门师父亲身经历：提前预知所求何事", "新加坡国立大学教授黄先生（后调任南洋理工大学），为弘扬传统文化，利用暑假遍访国内", R.drawable.img_topic_cover_05),
        HomeTopic(9, "寻找失物", "幼童失踪！奇门：别慌，数日可回", "这是2012年的事。张家口市农行某支行李副主任家的小男孩，当年六岁，上学前班。6", R.drawable.img_topic_cover_09),
        HomeTopic(10, "寻找失物", "半小时前还在用的卡，人没碰过就没了？奇门比监控准", "2026年7月22日，大暑前一天。这天热得邪乎，气温到了四十二度，新闻里全国高温", R.drawable.img_topic_cover_10),
        HomeTopic(13, "官司诉讼", "实用技巧：被拘留但证据不足，盘面出现这信号=近日释放", "这是2015年末的事了。包某经人介绍，找我预测丈夫被关押一事。她说：“我丈夫是某", R.drawable.img_topic_cover_13),
        HomeTopic(14, "出行吉凶", "不听劝≠必出事。这局旅游：凶里藏了转机", "2024年7月23日清晨6点，我刚起床，还没出卧室门，就听见女儿和爱人在说话，隐", R.drawable.img_topic_cover_14)
    )
}
