/*
 * Reads one column from a user's row, found by account name, using the connection settings in
 * JDBC. search stores the value as text in the static result field and returns true. When no row
 * matches, or a driver or SQL error occurs, it returns false and result keeps its earlier value.
 */
package work.ui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class searchbalance {
    public static String result; // 用于存储查询的结果

    // 静态方法，查询用户所在行中 found 列的值，存入result；查不到或出错时返回false
    static boolean search(String username, String found) {
        // username 要查询的用户名
        // found 要查询的列名，例如 balance
        String sqlSelect = "SELECT * FROM users WHERE username = ?"; // SQL查询语句

        try {
            String driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver"; // 数据库驱动名称
            Class.forName(driverName); // 加载数据库驱动

            try (Connection conn = DriverManager.getConnection(JDBC.url, JDBC.databaseUsername, JDBC.databasePassword);
                 PreparedStatement pstmt = conn.prepareStatement(sqlSelect)) {
                pstmt.setString(1, username);

                try (ResultSet rs = pstmt.executeQuery()) {
                    if (rs.next()) { // 找到该用户
                        // getString returns the column as text whatever its SQL type, so a stored
                        // balance of 250 comes back as "250".
                        result = rs.getString(found);
                        System.out.println(found + " for user " + username + " is: " + result);
                        return true;
                    }
                    System.out.println("User " + username + " not found.");
                }
            }
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace(); // 打印异常堆栈跟踪
        } catch (SQLException ex) {
            ex.printStackTrace(); // 打印异常堆栈跟踪
        }
        return false;
    }
}
