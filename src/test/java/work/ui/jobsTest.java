/*
 * Runs the banking operations against a real database and checks what they leave in their static
 * fields and in the users table. schema rebuilds the table once before the tests. account inserts
 * a row for each test under its own name, so the tests do not share balances. Several tests chain
 * calls: a change, then a lookup or login that reads the stored value back.
 */
package work.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// 在 MariaDB 的测试库上运行各项业务（连接设置见 pom.xml），每个测试写入自己的账户
class jobsTest {
    // login 与 mainfarce 传入的SQL语句
    static final String CHECK = "SELECT * FROM users WHERE username = ? AND password = ?";
    /**
     * The amount is the first parameter and the account the second; a deposit of 7 on 70 leaves
     * 77.
     */
    static final String WITHDRAW = "UPDATE users SET balance = balance - ? WHERE username = ?";
    static final String DEPOSIT = "UPDATE users SET balance = balance + ? WHERE username = ?";

    @BeforeAll
    static void schema() throws Exception {
        // The whole resource is read as one string and run in a single execute call.
        String ddl = new String(jobsTest.class.getResourceAsStream("/schema.sql").readAllBytes(), StandardCharsets.UTF_8);
        try (Connection conn = DriverManager.getConnection(JDBC.url, JDBC.databaseUsername, JDBC.databasePassword);
             Statement st = conn.createStatement()) {
            // Dropping the table first clears any rows left behind by an earlier run.
            st.execute("DROP TABLE IF EXISTS users");
            st.execute(ddl);
        }
    }

    static void account(String username, String password, int balance, String status) throws Exception {
        try (Connection conn = DriverManager.getConnection(JDBC.url, JDBC.databaseUsername, JDBC.databasePassword);
             PreparedStatement pstmt = conn.prepareStatement("INSERT INTO users VALUES (?, ?, ?, ?)")) {
            pstmt.setString(1, username);
            pstmt.setString(2, password);
            pstmt.setInt(3, balance);
            pstmt.setString(4, status);
            pstmt.executeUpdate();
        }
    }

    @Test
    void imagesTheWindowsLoadAreThere() {
        for (String name : new String[] {"银行图标.png", "账号1.png", "钥匙1.png", "登录.png", "mybank.jpeg"}) {
            // A missing image gives null, and the assertion message names that file.
            assertNotNull(login.class.getResource("/com/images/" + name), name);
        }
    }

    @Test
    void loginWithRightPassword() throws Exception {
        account("zhang", "123456", 100, "ACTIVE");
        assertTrue(JDBC.validateUser("zhang", "123456", CHECK, "username"));
        assertEquals(1, JDBC.state);
    }

    @Test
    void wrongPasswordOrNoRowIsRefused() throws Exception {
        account("li", "123456", 100, "ACTIVE");
        assertFalse(JDBC.validateUser("li", "654321", CHECK, "username"));
        assertFalse(JDBC.validateUser("nobody", "123456", CHECK, "username"));
        assertFalse(searchbalance.search("nobody", "balance"));
    }

    @Test
    void lockedCardCannotLogIn() throws Exception {
        account("wang", "123456", 100, "ACTIVE");
        assertTrue(changestate.changesta("LOCKED", "wang"));
        assertEquals("LOCKED", changestate.state);
        assertTrue(JDBC.validateUser("wang", "123456", CHECK, "username"));
        // validateUser still returns true for a locked card; the lock shows only as state 0.
        assertEquals(0, JDBC.state);
    }

    @Test
    void balanceShowsStoredAmount() throws Exception {
        account("zhao", "123456", 250, "ACTIVE");
        assertTrue(searchbalance.search("zhao", "balance"));
        assertEquals("250", searchbalance.result);
    }

    @Test
    void withdrawThenDeposit() throws Exception {
        account("qian", "123456", 100, "ACTIVE");
        // The text "007" is expected to give 7, since 70 + 7 = 77 below.
        assertTrue(BalanceChange.tablechange(teststring.test("30"), "qian", WITHDRAW));
        assertEquals(70, BalanceChange.result);
        assertTrue(BalanceChange.tablechange(teststring.test("007"), "qian", DEPOSIT));
        assertEquals(77, BalanceChange.result);
        // 取款金额大于余额时不扣款
        assertFalse(BalanceChange.tablechange(teststring.test("78"), "qian", WITHDRAW));
        // Reading the stored balance confirms that the refused withdrawal of 78, which is more
        // than 77, left the row unchanged.
        assertTrue(searchbalance.search("qian", "balance"));
        assertEquals("77", searchbalance.result);
    }

    @Test
    void unreachableDatabaseIsReported() {
        String url = JDBC.url;
        // Nothing is expected to listen on port 1, so each call must return false instead of
        // throwing; the finally block restores the URL for the other tests.
        JDBC.url = "jdbc:mariadb://127.0.0.1:1/atmtest";
        try {
            assertFalse(BalanceChange.tablechange(10, "qian", DEPOSIT));
            assertFalse(changestate.changesta("LOCKED", "qian"));
        } finally {
            JDBC.url = url;
        }
    }

    // 先打开取款提示框再打开存款提示框，取款的确定按钮仍按取款框里的金额取款；需要显示器（.ci/run 用 Xvfb），没有时跳过
    @Test
    void eachPromptConfirmsItsOwnAmount() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        account("wu", "123456", 100, "ACTIVE");
        login.username = "wu";
        // Swing components are built and clicked on the event thread, and invokeAndWait passes
        // failures inside the lambda back to the test.
        EventQueue.invokeAndWait(() -> {
            mainfarce frame = new mainfarce();
            Container pane = frame.getContentPane();
            click(pane, "取款");
            // The snapshot is taken before the deposit prompt opens, so it keeps the withdrawal
            // prompt's own field and button.
            Component[] withdraw = pane.getComponents(); // 最后三个是取款的提示框、输入框和确定按钮
            click(pane, "存款");
            Component depositInput = pane.getComponent(pane.getComponentCount() - 2);
            ((JTextField) withdraw[withdraw.length - 2]).setText("30");
            ((JButton) withdraw[withdraw.length - 1]).doClick();
            // 100 minus 30 leaves 70, so the button used its own field rather than the deposit
            // field.
            assertEquals(70, BalanceChange.result);
            // Confirming removes the withdrawal prompt, while the deposit prompt stays open.
            assertFalse(Arrays.asList(pane.getComponents()).contains(withdraw[withdraw.length - 2]));
            assertTrue(Arrays.asList(pane.getComponents()).contains(depositInput));
            frame.dispose();
        });
    }

    /**
     * Only buttons placed directly on the pane are matched; nested containers are not searched.
     */
    static void click(Container pane, String text) {
        for (Component c : pane.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                ((JButton) c).doClick();
            }
        }
    }

    @Test
    void amountsRejectedWithoutDialogLeaveBalance() throws Exception {
        account("sun", "123456", 100, "ACTIVE");
        assertEquals(0, teststring.test(""));
        // 3000000000 is beyond the int range, so it gives 0, just as empty text does.
        assertEquals(0, teststring.test("3000000000"));
        // The call passes the number field rather than a returned value; with 0 in it, the balance
        // stays at 100.
        BalanceChange.tablechange(teststring.number, "sun", WITHDRAW);
        assertEquals(100, BalanceChange.result);
    }

    @Test
    void changedPasswordIsNeededToLogIn() throws Exception {
        account("zhou", "123456", 100, "ACTIVE");
        changepassword.changePassword("888888", "zhou");
        assertEquals("888888", changepassword.newpassword);
        assertTrue(JDBC.validateUser("zhou", "888888", CHECK, "username"));
        assertFalse(JDBC.validateUser("zhou", "123456", CHECK, "username"));
    }
}
