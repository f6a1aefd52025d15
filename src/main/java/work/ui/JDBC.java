/*
 * Holds the connection settings that the data classes share, and checks a login against the
 * database. validateUser loads the driver and opens a connection for one query. It binds the
 * account and password as the first two parameters of the SQL the caller passes in, and treats any
 * returned row as a match. On a match it stores the account status in the static state field, so
 * state describes the most recent successful login.
 */
package work.ui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class JDBC {
    // 数据库连接设置，各数据类都从这里读取；可用系统属性 db.url、db.user、db.password 改写
    static String url = System.getProperty("db.url", "jdbc:sqlserver://localhost:1433;DatabaseName=20240504"); // 数据库URL
    static String databaseUsername = System.getProperty("db.user", "sa"); // 数据库用户名
    static String databasePassword = System.getProperty("db.password", "YOUR_DB_PASSWORD"); // 数据库密码

    /**
     * Only a successful validateUser call writes this field; a failed call leaves the earlier
     * value in place.
     */
    static int state; // 账户状态：0 表示已锁卡（LOCKED），1 表示正常

    // 静态方法，用账号和密码执行登录时的SQL语句，找到匹配的行则返回true，并记录账户状态
    static boolean validateUser(String username, String password, String sql, String column) {
        // sql 检查账号和密码的SQL语句，第一个参数是账号，第二个参数是密码
        // column 匹配行中用于打印的列名
        try {
            String driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver"; // 数据库驱动名称
            Class.forName(driverName); // 加载数据库驱动

            try (Connection conn = DriverManager.getConnection(url, databaseUsername, databasePassword);
                 PreparedStatement pstmt = conn.prepareStatement(sql)) {
                pstmt.setString(1, username);
                pstmt.setString(2, password);

                try (ResultSet rs = pstmt.executeQuery()) {
                    if (rs.next()) { // 账号和密码匹配
                        // 锁卡时账户状态为 LOCKED，其余都视为正常
                        state = "LOCKED".equals(rs.getString("account_status")) ? 0 : 1;
                        System.out.println("User " + rs.getString(column) + " logged in, state: " + state);
                        return true;
                    }
                    System.out.println("User " + username + " not found or wrong password.");
                }
            }
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace(); // 打印异常堆栈跟踪
        } catch (SQLException ex) {
            ex.printStackTrace(); // 打印异常堆栈跟踪
        }
        // This line is reached when no row matches or when an exception was caught, so the caller
        // cannot tell a wrong password from a database failure.
        return false;
    }
}
