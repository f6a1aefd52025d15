/*
 * Sets one user's account_status column and reads it back, following the same flow as the password
 * update. The update runs without an explicit transaction, so under the connection's default
 * auto-commit it is applied before the read-back. The status found by the select is kept in the
 * static state field and the call returns true. A missing user, an SQLException or a missing
 * driver prints a message and returns false.
 */
package work.ui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class changestate {
    /**
     * Last account status read back by a successful call; failed calls leave the previous value in
     * place.
     */
    static String state;
    static boolean changesta(String newstate, String usernameToUpdate) {
        // newstate 表示要更新给用户的新账户状态
        // usernameToUpdate 表示需要更新状态的用户的用户名

        String sqlUpdate = "UPDATE users SET account_status = ? WHERE username = ?";
        String sqlSelect = "SELECT account_status FROM users WHERE username = ?";

        try {
            String driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
            Class.forName(driverName);

            try (Connection conn = DriverManager.getConnection(JDBC.url, JDBC.databaseUsername, JDBC.databasePassword);
                 // 准备执行更新操作的PreparedStatement
                 PreparedStatement pstmtUpdate = conn.prepareStatement(sqlUpdate);
                 // 准备执行查询操作的PreparedStatement
                 PreparedStatement pstmtSelect = conn.prepareStatement(sqlSelect)) {

                // 设置SQL语句的参数，这里是新状态
                pstmtUpdate.setString(1, newstate);
                // 设置SQL语句的参数，这里是用户名
                pstmtUpdate.setString(2, usernameToUpdate);

                // 执行更新操作
                int updatedRows = pstmtUpdate.executeUpdate();
                // Not checked: an unknown username updates 0 rows, and the select below then finds
                // nothing.
                System.out.println("Updated rows: " + updatedRows);

                // 设置用于选择状态的PreparedStatement的参数，这里是用户名
                pstmtSelect.setString(1, usernameToUpdate);

                // 执行选择操作，返回选择结果
                try (ResultSet rs = pstmtSelect.executeQuery()) {
                    // 如果找到了用户
                    if (rs.next()) {
                        // 从结果集中获取账户状态
                        state = rs.getString("account_status");
                        System.out.println("Password for user " + usernameToUpdate + " is: " + state);
                        return true;
                    } else {
                        // Falls out of the try block to the final return false.
                        System.out.println("User " + usernameToUpdate + " not found.");
                    }
                }
            } catch (SQLException e) {
                // 如果发生SQL异常，打印堆栈跟踪，并打印错误信息
                e.printStackTrace();
                System.err.println("Error while connecting to database or updating data.");
            }
        } catch (ClassNotFoundException e) {
            // 如果找不到指定的jdbc驱动类，打印堆栈跟踪，并打印错误信息
            e.printStackTrace();
            System.err.println("Driver not found.");
        }
        return false; // 出错或查不到用户
    }
}
