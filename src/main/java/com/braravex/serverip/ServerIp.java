/*
 * Holds the fixed page addresses the app loads: pages on the app's own server host, forum and shop
 * pages elsewhere, and a Weibo profile. Every field is a final instance String, so callers create
 * an instance and read the fields directly. HomeAct reads homeuri, detail_news, hot_movie, itravel
 * and ishop to choose the page its WebView shows.
 */
package com.braravex.serverip;

public class ServerIp {

 public final String ip ="http://203.0.113.10:8080/";
 public final String welocomuri = "http://203.0.113.10:8080//braravex/picuri";
 
public final String homeuri = "http://203.0.113.10:8080//braravex/jsp/moban433/rank.jsp";
public final String eventip = "http://portal.example/";

public final String movieip = "http://203.0.113.10:8080//braravex/jsp/moban433/imovie.jsp";

 
public final String weibo ="http://m.weibo.cn/u/0000000000?";
 
 public final String nearby = "http://wsq.discuz.qq.com/?c=index&a=index&f=wx&fid=40&siteid=YOUR_WSQ_SITE_ID";
 public  final String login = "http://wsq.discuz.qq.com/?c=index&a=newthread&f=wx&fid=38&siteid=YOUR_WSQ_SITE_ID&siteuid=0&login=yes";
public final String detail_news = "http://203.0.113.10:8080//braravex/jsp/moban433/rank3.jsp";


public final String hot_movie = "http://203.0.113.10:8080//braravex/jsp/moban433/hot_movie/hot_movie.jsp";

public final String itravel = "http://www.portal.example/forum.php?mod=forumdisplay&fid=50";

public final String ishop = "http://shop.example/?ac=lbsnearlist&tid=2362&c=fromUsername";

public final String updateuri ="http://203.0.113.10:8080//braravex/update";

public final  String huaban = "http://203.0.113.10:8080//braravex/jsp/moban433/html/1444068217062.html";

}
