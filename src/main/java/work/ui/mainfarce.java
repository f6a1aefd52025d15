/*
 * Runs the main ATM window shown after login: five buttons on a null layout check the balance,
 * deposit, withdraw, change the password, lock the card or quit, each acting for login.username.
 * Deposit and withdraw differ only in the SQL text they pass to showtextbalance, whose confirm
 * button turns the typed amount into an int through teststring and applies it with
 * BalanceChange.tablechange. Every outcome goes through showtext, which swaps in a fresh read-only
 * result field. The static fields show, sql, found and myresult carry text between these
 * listeners.
 */
package work.ui;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

//成功登陆后的界面
public class mainfarce extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * With the null layout set below, every component is placed only by its own setBounds
	 * coordinates.
	 */
	private JPanel contentPane;
	/**
	 * Static, so every instance and every listener shares the same show, myresult, found and sql
	 * values.
	 */
	public static String show;// 显示用的语句
	/**
	 * Holds the result field currently on screen; showtext replaces it on each call.
	 */
	private JTextField resultField;
	public static String myresult;//显示查询的结果
	public static String found;
	public static String sql;
	private JTextField textField_1;
	private JTextField textField_2;
	private JTextField textField_3;
	/**
	 * Both point to the prompt built most recently by showtextbalance or showtextpassword.
	 */
	private JTextField inputField;
	private JTextField promptField;

	/**
	 * Create the frame.
	 */
	public mainfarce() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(mainfarce.class.getResource("/com/images/mybank.jpeg")));
		setTitle("xx银行自助取款机");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 722, 519);
		contentPane = new JPanel();
		contentPane.setToolTipText("");
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JButton withdrawButton = new JButton("取款");
		withdrawButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The minus sign makes this a withdrawal; the deposit button passes the same
				// statement with a plus.
				sql = "UPDATE users SET balance = balance - ? WHERE username = ?";
				String word1= "取款金额：";
				String word2= "取款后金额为";
				showtextbalance(word1,word2,sql);
				// inputField here is the amount field that showtextbalance has just created.
				inputField.setText("");
						
			}
		});
		withdrawButton.setBounds(36, 212, 93, 23);
		contentPane.add(withdrawButton);
		
		JButton balanceButton = new JButton("余额查询");
		balanceButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// found names the column to fetch; search reports success and leaves the value in
				// searchbalance.result, and on failure the old result field stays as it was.
				found="balance";
				if(searchbalance.search(login.username, found)) {
					myresult = searchbalance.result;
					show = "账户余额为" + myresult;
					showtext(show);
				}				
			}
		});
		balanceButton.setBounds(36, 64, 93, 23);
		contentPane.add(balanceButton);
		
		JButton lockCardButton = new JButton("锁卡");
		lockCardButton.setBounds(573, 212, 93, 23);
		lockCardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//锁卡功能
				int result=JOptionPane.showConfirmDialog(null,"你确定要锁卡吗？","锁卡确定",JOptionPane.YES_NO_OPTION);
				//JOptionPane.YES_NO_OPTION:输出确认对话框，分别为“是”、“否”。
				if (result==JOptionPane.YES_OPTION) {
					String newstate="LOCKED";
			     	// The state is written first; only when it was written does the process end after
			     	// the notice, whichever way the dialog is closed.
			     	if (!changestate.changesta(newstate,login.username)) {
			     		JOptionPane.showMessageDialog(null,"锁卡失败，账户未锁定，请稍后重试");
			     		return;
			     	}
			     	JOptionPane.showMessageDialog(null,"您的账户已被银行锁卡请联系发卡机构线下处理");
			     	showtext(show);
					System.exit(0);
					//将数据库中此用户名字对应的该用户状态改为locked状态
					//说明需要修改数据库并退出系统
				}
			}
		});
		contentPane.add(lockCardButton);
		
		JButton exitButton = new JButton("退卡");
		exitButton.setBounds(573, 398, 93, 23);
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing the dialog returns CLOSED_OPTION, which is not YES_OPTION, so the window
				// stays open.
				int result=JOptionPane.showConfirmDialog(null,"你确定要退出吗？","退出确认",JOptionPane.YES_NO_OPTION);
				//JOptionPane.YES_NO_OPTION:输出确认对话框，分别为“是”、“否”。
				if (result==JOptionPane.YES_OPTION) {
					// Ends the whole JVM, not just this frame.
					System.exit(0);
				}
			}
		});
		contentPane.add(exitButton);
		
		JButton changePasswordButton = new JButton("更改密码");
		changePasswordButton.setBounds(36, 398, 93, 23);
		changePasswordButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				String w1="密码"; 
				String w2="修改后密码";
				showtextpassword(w1,w2);
				inputField.setText("");
				
			}
		});
		contentPane.add(changePasswordButton);
		
		JButton depositButton = new JButton("存款");
		depositButton.setBounds(573, 64, 93, 23);
		depositButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 String word1= "存款金额：";
				 String word2= "存款后金额为";
				 sql = "UPDATE users SET balance = balance + ? WHERE username = ?";
				 showtextbalance(word1,word2,sql);
				 inputField.setText("");
				
			}
		});			
		contentPane.add(depositButton);
		
	}
	/**
	 * Builds a prompt, an input field and a confirm button in the top row. Confirming applies sql
	 * to the amount entered in its own field and then removes its own three. inputField and
	 * promptField always refer to the prompt built last.
	 */
	void showtextbalance(String word1, String word2, String sql) {
		// Each press adds another prompt, input and confirm button at the same bounds, even while
		// an earlier set is still open.
		promptField = new JTextField();
		promptField.setText("输入您的"+word1);
		promptField.setBounds(160, 65, 120, 21);
		contentPane.add(promptField);
		promptField.setColumns(10);
		promptField.setEditable(false);
		
		inputField = new JTextField();
		inputField.setText("");
		inputField.setBounds(280, 65, 40, 21);
		contentPane.add(inputField);
		inputField.setColumns(10);
		
		// 确定按钮读取和移除的是本次创建的两个框，之后再打开的提示框不影响它
		JTextField prompt = promptField;
		JTextField input = inputField;
		
		JButton confirmButton=new JButton("确定");
		confirmButton.setBounds(404, 64, 93, 23);
		contentPane.add(confirmButton);
		confirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String amountText=input.getText();//获取输入到的数字  
				// test both returns the value and stores it in teststring.number, which is read
				// next; for example "50" gives 50, while "abc" or "0" shows a warning and gives 0.
				teststring.test(amountText);
				int amount = teststring.number;
				// sql is this method's parameter captured when the prompt was built, so a later
				// button that reassigns the static sql does not change what this confirm applies.
				boolean done = BalanceChange.tablechange(amount,login.username,sql);
				// 失败时余额未变，不显示上一次留下的结果
				show = done ? "账户"+word2+BalanceChange.result : "操作失败（余额不足或无法连接数据库），余额未变";
				System.out.print(show);
				showtext(show);
				if(prompt!=null){
				    contentPane.remove(prompt);
				    contentPane.remove(input);
				}
				contentPane.remove(confirmButton);
				contentPane.revalidate(); // 使布局管理器重新计算组件位置
				contentPane.repaint();    // 重绘面板
			}
		});		 
	}
	/**
	 * Shows text in a new read-only field at a fixed spot in the middle of the panel; the old
	 * field is dropped only if it is still in the panel.
	 */
	void showtext(String text) {
	    // 如果textField已存在，则移除
	    if (resultField != null && contentPane.isAncestorOf(resultField)) {
	        contentPane.remove(resultField);
	        resultField.setText(""); // 可选：清空旧文本
	    }
	    // 创建新的textField
	    resultField = new JTextField();
	    resultField.setBounds(152, 181, 420, 107);
	    contentPane.add(resultField);
	    resultField.setColumns(10);
	    resultField.setBackground(Color.white);
	    resultField.setEditable(false);
	    resultField.setForeground(Color.black);
	    // 设置新的文本
	    resultField.setText(text);
	 
	    // Adding a component that is already a child keeps a single copy, because Swing takes it
	    // out of its current parent before adding it.
	    contentPane.add(resultField);
		
	}
	
    /**
     * Builds the same prompt, input and confirm row as showtextbalance, but its confirm hands the
     * typed text as the new password to changepassword.changePassword.
     */
    void showtextpassword(String word1, String word2) {
		promptField = new JTextField();
		promptField.setText("输入您的"+word1);
		promptField.setBounds(160, 65, 120, 21);
		contentPane.add(promptField);
		promptField.setColumns(10);
		promptField.setEditable(false);
		
		inputField = new JTextField();
		inputField.setText("");
		inputField.setBounds(280, 65, 40, 21);
		contentPane.add(inputField);
		inputField.setColumns(10);
		
		// 确定按钮读取和移除的是本次创建的两个框，之后再打开的提示框不影响它
		JTextField prompt = promptField;
		JTextField input = inputField;
		
		JButton confirmButton=new JButton("确定");
		confirmButton.setBounds(404, 64, 93, 23);
		contentPane.add(confirmButton);
		confirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text goes on unchecked here, unlike amounts, which pass through teststring.
				String newPassword=input.getText();//获取输入的新密码  
				boolean done = changepassword.changePassword(newPassword,login.username);
				show = done ? "账户"+word2+changepassword.newpassword : "修改密码失败";
				showtext(show);
				if(prompt!=null){
				    contentPane.remove(prompt);
				    contentPane.remove(input);
				}
				contentPane.remove(confirmButton);
				contentPane.revalidate(); // 使布局管理器重新计算组件位置
				contentPane.repaint();    // 重绘面板
			}
		});		 
	}
	
    /**
     * Has a return type, so it is a static method that happens to share the class name rather than
     * a constructor; if building the frame throws, the trace is printed and no window appears.
     */
    public static void mainfarce() {
        try {
            mainfarce frame = new mainfarce(); // 创建 mainfarce 类实例
            frame.setVisible(true);           // 显示窗口
        } catch (Exception e) {
            e.printStackTrace();              // 打印异常信息
        }
    }
}
