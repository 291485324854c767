package xh.com.trunk.bean.request;

/**
 * @Description 获取客观题信息
 */
public class GetObjectBean  {
}
