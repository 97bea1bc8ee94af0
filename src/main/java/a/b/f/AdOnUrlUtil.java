package a.b.f;

/**
 * 积分墙服务器地址（主机名由系统的 hosts 解析）
 */
public class AdOnUrlUtil {

	private static final String SERVER = "http://wallfs.files.example/ad/";

	public static String getIntegralWall() {
		return SERVER + "integralwall";
	}

	public static String getIsCloseWall() {
		return SERVER + "isclosewall";
	}
}
