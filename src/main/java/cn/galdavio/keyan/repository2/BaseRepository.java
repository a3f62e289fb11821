package cn.galdavio.keyan.repository2;

/**
 * 基类
 */
public class BaseRepository {
}
