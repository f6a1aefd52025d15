/*
 * Applies a caller-supplied SQL update to one user's balance and reads the new balance back in the
 * same transaction, so the change is kept only when it is valid. The update template gets the
 * amount as its first parameter and the username as its second, and the select that follows
 * decides the outcome. A negative balance is rolled back, a missing user returns false without a
 * commit, and a non-negative balance is stored in the static result before the commit. Connection
 * settings come from the static fields of JDBC.
 */
package work.ui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BalanceChange {
    /**
     * Only written on the success path, so after a false return it still holds the balance from
     * the last successful call.
     */
    public static int result; // 用于存储SQL查询的结果

    // 静态方法，用于修改数据库中用户的余额，并从数据库中获取新的余额；余额不足、查不到用户或出错时返回false，余额不变
    static boolean tablechange(int amountToAdd, String usernameToUpdate, String sql) {
        // amountToAdd 要添加到账户的金额
        // usernameToUpdate 需要更新余额的用户名
        // sql 用户更新余额的SQL语句模板

        String sqlSelect = "SELECT balance FROM users WHERE username = ?"; // SQL查询语句

        try {
            String driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver"; // 数据库驱动名称
            Class.forName(driverName); // 加载数据库驱动

            // 使用try-with-resources语句以确保资源将在代码块执行后正确关闭
            try (Connection conn = DriverManager.getConnection(JDBC.url, JDBC.databaseUsername, JDBC.databasePassword)) { // 建立数据库连接
                conn.setAutoCommit(false); // 更新与新余额的检查在同一事务中，失败时不提交

                // 准备更新用户余额的SQL语句
                try (PreparedStatement pstmtUpdate = conn.prepareStatement(sql)) {
                    // 设置SQL语句的参数：第一个参数是要添加到账户的金额，第二个参数是要更新余额的用户名
                    pstmtUpdate.setInt(1, amountToAdd);
                    // The template must use exactly two placeholders in this order: the amount,
                    // then the username.
                    pstmtUpdate.setString(2, usernameToUpdate);

                    // 执行更新操作，获取更新的行数
                    int updatedRows = pstmtUpdate.executeUpdate();
                    // The count is only printed; an unknown user gives 0 here and is detected by
                    // the select below.
                    System.out.println("Updated rows: " + updatedRows); // 打印更新的行数
                }

                // 准备查询用户余额的SQL语句
                try (PreparedStatement pstmtSelect = conn.prepareStatement(sqlSelect)) {
                    // 设置SQL语句的参数：参数是要查询余额的用户名
                    pstmtSelect.setString(1, usernameToUpdate);

                    // 执行查询操作，获取查询结果
                    try (ResultSet rs = pstmtSelect.executeQuery()) {
                        if (rs.next()) { // 如果有下一行数据
                            int balance = rs.getInt("balance"); // 获取余额
                            // Example: if the template adds the amount and the balance was 100, an
                            // amount of -150 leaves -50, so this branch undoes the update and
                            // result keeps its old value.
                            if (balance < 0) { // 取款金额大于余额：撤销本次更新
                                conn.rollback();
                                System.out.println("Insufficient balance for user " + usernameToUpdate);
                                return false;
                            }
                            System.out.println("Balance for user " + usernameToUpdate + " is: " + balance); // 打印余额
                            result = balance; // 将余额存储到result变量中
                        } else {
                            System.out.println("User " + usernameToUpdate + " not found."); // 如果用户未找到，打印消息
                            // Returns with neither a commit nor a rollback, and try-with-resources
                            // then closes the connection.
                            return false;
                        }
                    }
                }
                conn.commit(); // 提交本次更新
            }
            System.out.println("Balance for " + usernameToUpdate + " after update is: " + result); // 打印更新后的余额
            return true;
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace(); // 打印异常堆栈跟踪
        } catch (SQLException ex) {
            ex.printStackTrace(); // 打印异常堆栈跟踪
        }
        return false;
    }
}
