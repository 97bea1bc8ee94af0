package com.cybetix.sprit;

import java.util.Random;

public class SloganProvider {
	/**
	 * Picked once, when the class is initialized, and reused until a regeneration is requested.
	 */
	private static String slogan = randomSlogan();
	
	private static String randomSlogan() {
		String result = "笑一笑\n十年少";
		// nextInt(20) yields 0 to 19, all of which have cases, so the default branch is never
		// taken.
		switch (new Random().nextInt(20)) {
		case 0:
			result = "笑一笑\n十年少";
			break;
		case 1:
			result = "与其临渊羡鱼\n不如退而结网";
			break;
		case 2:
			result = "蚁穴虽小\n溃之千里";
			break;
		case 3:
			result = "以诚感人者\n人亦诚而应";
			break;
		case 4:
			result = "不为失败找理由\n要为成功找方法";
			break;
		case 5:
			result = "先知三日\n富贵十年";
			break;
		case 6:
			result = "不要等待机会\n而要创造机会";
			break;
		case 7:
			result = "两粒种子\n一片森林";
			break;
		case 8:
			result = "只要路是对的\n就不怕路远";
			break;
		case 9:
			result = "自古成功\n在尝试";
			break;
		case 10:
			result = "物以类聚\n人以群分";
			break;
		case 11:
			result = "一鼓作气\n挑战佳绩";
			break;
		case 12:
			result = "人生在勤\n不索何获";
			break;
		case 13:
			result = "锲而不舍\n金石可镂";
			break;
		case 14:
			result = "有志者\n事竟成";
			break;
		case 15:
			result = "不积跬步\n无以至千里";
			break;
		case 16:
			result = "满招损\n谦受益";
			break;
		case 17:
			result = "造物之前\n必先造人";
			break;
		case 18:
			result = "努力造就实力\n态度决定高度";
			break;
		case 19:
			result = "学无止境";
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * false returns the cached slogan. true draws a new one, which may repeat the old one.
	 */
	protected static String getSlogan(boolean isRegen) {
		if (isRegen)
			slogan = randomSlogan();
		return slogan;
	}
}
