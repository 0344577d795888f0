/*
 * Generic record-store contract; update takes a Boolean value and where-arguments rather than a
 * record.
 */
package com.fendatro.reporter.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作接口
 */
public interface IDB<T> {
    void delete(String whereClause);

    long insert(T t);

    void insert(List<T> list);

    ArrayList<T> query(String[] args);

    void update(Boolean value, String[] whereArgs);
}
