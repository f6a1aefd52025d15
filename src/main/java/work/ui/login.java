/*
 * Shows the ATM login window and checks the entered account and password against the database when
 * the button is pressed. The handler passes both to JDBC.validateUser. On success it closes this
 * window and then reads JDBC.state, opening the main window for state 1 or showing a card-locked
 * message for state 0. Each failure increments a static counter, and after three failures in a row
 * the button is disabled and the program exits two seconds later. The entered credentials stay in
 * static fields that the rest of the package can read.
 */
package work.ui;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class login extends JFrame {//登录主窗体

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JPasswordField passwordField;
	private JTextField accountField;
	/**
	 * Static, so it counts failures for the whole life of the program; a successful login resets
	 * it to 0.
	 */
	private static int loginAttempts = 0;
	private static int  loginstate= 0;
	static String username;
	static String password;
	/**
	 * 启动应用程序
	 */
	public static void main(String[] args) {

		// Builds and shows the frame on the event dispatch thread, as Swing components require.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					login frame = new login();
					frame.setVisible(true);//可见
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.//窗体主体部分
	 */
	public login() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(login.class.getResource("/com/images/银行图标.png")));
		setTitle("xxx银行自助取款机");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 870, 617);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component below is placed in pixels by its own setBounds
		// call.
		contentPane.setLayout(null);

		JLabel bankIconLabel = new JLabel("New label");//bank图标
		bankIconLabel.setBounds(267, 0, 205, 214);
		bankIconLabel.setIcon(new ImageIcon(login.class.getResource("/com/images/银行图标.png")));
		contentPane.add(bankIconLabel);

		JLabel accountLabel = new JLabel("\u8D26\u53F7\uFF1A");//账号文字
		accountLabel.setIcon(new ImageIcon(login.class.getResource("/com/images/账号1.png")));
		accountLabel.setBounds(181, 263, 104, 34);
		contentPane.add(accountLabel);

		JLabel passwordLabel = new JLabel("\u5BC6\u7801");//密码文字
		passwordLabel.setIcon(new ImageIcon(login.class.getResource("/com/images/钥匙1.png")));
		passwordLabel.setBounds(181, 304, 104, 33);
		contentPane.add(passwordLabel);

		passwordField = new JPasswordField();//密码框，可输入
		passwordField.setBounds(314, 316, 121, 21);
		contentPane.add(passwordField);

		accountField = new JTextField();//账号框
		accountField.setBounds(314, 270, 121, 21);
		contentPane.add(accountField);
		accountField.setColumns(10);
		JLabel loginIconLabel = new JLabel("");
		loginIconLabel.setIcon(new ImageIcon(login.class.getResource("/com/images/登录.png")));
		loginIconLabel.setBounds(217, 414, 68, 25);
		contentPane.add(loginIconLabel);

		JButton loginButton = new JButton("登录");//登录按钮
		loginButton.setBounds(323, 414, 93, 23);//放置位置，大小
		contentPane.add(loginButton);
		//登录按钮监听事件
		loginButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String sqlCheck = "SELECT * FROM users WHERE username = ? AND password = ?"; // 检查密码的SQL语句
				username = accountField.getText(); // 获取用户名
				password = new String(passwordField.getPassword()); // 获取密码
				if (JDBC.validateUser(username, password, sqlCheck, "username")) {
					JOptionPane.showMessageDialog(null, "登录成功！");
					loginstate=1;
					loginAttempts=0;
					login.this.setVisible(false);
					login.this.dispose();
					// Any JDBC.state other than 1 or 0 opens nothing, because this window has
					// already been disposed.
					if(loginstate==1&&JDBC.state==1){
					mainfarce.mainfarce();}
					else if(loginstate==1&&JDBC.state==0){
						JOptionPane.showMessageDialog(null, "您的账户已被银行锁卡请联系发卡机构线下处理！");
						// 隐藏当前的登录窗口
						login.this.setVisible(false);
						// 关闭当前的登录窗口
						login.this.dispose();
					}
				} else {
					loginAttempts++;
					JOptionPane.showMessageDialog(null, "您的账号或密码错误");
					passwordField.setText("");// 设置密码框为空
				}
				// Checked after every click; a success has just reset the counter, so only three
				// failures in a row reach this branch.
				if (loginAttempts>=3) {
					JOptionPane.showMessageDialog(null, "连续三次错误，程序将在2秒后关闭！！");
					// The message dialog is modal, so the two-second countdown starts only after
					// the user dismisses it.
					ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
					executor.schedule(() -> System.exit(0), 2, TimeUnit.SECONDS);
					// Disabling the button blocks further attempts during the countdown.
					loginButton.setEnabled(false);

				}
			}});
	}
}
