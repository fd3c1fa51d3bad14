package org.calvelin.parsers.admin;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.calvelin.AdminInfo;
import org.junit.Test;
import org.melrafen.model.XmlHandler;

public class AdminDocumentsTest {

	private static final String ADMIN = "<Admin><UUID>u1</UUID><Service_Type>Web</Service_Type>"
			+ "<Service_Category>Business</Service_Category><Nested_Access_Allowed>false</Nested_Access_Allowed>"
			+ "<Description><Text>about</Text></Description><Services>"
			+ "<Access_Level Level_Type=\"Global\"><Method><Method_Name>a</Method_Name></Method></Access_Level>"
			+ "<Access_Level Level_Type=\"L1\" Password=\"p\"><Group><Name>g</Name></Group></Access_Level>"
			+ "<Services_To_Load><Service UUID=\"e1\"/></Services_To_Load></Services>"
			+ "<Service_Level_Contracts><Agree>No</Agree></Service_Level_Contracts>"
			+ "<Autonomic_Manager><Class_Name>a.AM</Class_Name></Autonomic_Manager>"
			+ "<Serialise_Values><V>1</V></Serialise_Values><Other_Meta><M>m</M></Other_Meta>"
			+ "<Data><DataType>t</DataType></Data></Admin>";

	private static final String META = "<Service_Meta UUID=\"s1\"><Service_Type>Web</Service_Type>"
			+ "<Service_Category>Business</Service_Category><Description><Text>about</Text></Description>"
			+ "<Class_Name>a.Web</Class_Name><Handle><Url>http://h:8888</Url><Service>s1</Service></Handle>"
			+ "<Jar_Files><Jar_File>w.jar</Jar_File></Jar_Files><Keywords><Keyword>web</Keyword></Keywords>"
			+ "<Constructors><Constructor><Params/></Constructor></Constructors>"
			+ "<Methods><Method><Method_Name>run</Method_Name></Method></Methods>"
			+ "<Child_Service_Meta><Key>c1</Key></Child_Service_Meta>"
			+ "<Link_Service_Meta><Key>l1</Key></Link_Service_Meta>"
			+ "<Associated_Link_Service_Meta><Key>a1</Key></Associated_Link_Service_Meta>"
			+ "<Other_Meta><M>m</M></Other_Meta><Data><DataType>t</DataType></Data>"
			+ "<Instance_Values><V>1</V></Instance_Values><Params><P>x</P></Params></Service_Meta>";

	private static final String CONFIG = "<Licas_Config><Server_Config><Port>8888</Port>"
			+ "<Server_Address>1.2.3.4</Server_Address><Service_Password>pw</Service_Password>"
			+ "<Service_Key>key</Service_Key><Passwords_Required>true</Passwords_Required>"
			+ "<As_Https>false</As_Https></Server_Config>"
			+ "<Service_Factory><Class_Name>a.SF</Class_Name><Jar_File>s.jar</Jar_File><Start>false</Start></Service_Factory>"
			+ "<Jar_Factory><Start>true</Start></Jar_Factory>"
			+ "<Modules><Module Name=\"m.jar\"><File>mods/m.jar</File><Jar_Files><Jar_File>lib.jar</Jar_File></Jar_Files>"
			+ "<Include>true</Include><Timestamp>5</Timestamp></Module></Modules>"
			+ "<Default_Services><Service_Type Name=\"Web\" Module=\"m.jar\"><Class_Name>a.Web</Class_Name>"
			+ "<Service_Category>Business</Service_Category><Icon>w.png</Icon></Service_Type></Default_Services>"
			+ "<Info Category=\"Parser\"><Class Name=\"T\" Module=\"m.jar\"><Class_Name>a.TP</Class_Name>"
			+ "<Jar_File>m.jar</Jar_File></Class></Info><Security_Manager/><Timeout>10000</Timeout><Horiz_Gap_Factor>10</Horiz_Gap_Factor>"
			+ "<Vert_Gap_Factor>5</Vert_Gap_Factor><Max_Network_Depth>5</Max_Network_Depth><Max_Nodes>50</Max_Nodes>"
			+ "<Redraw_Delay>60</Redraw_Delay></Licas_Config>";

	@Test
	public void adminDocumentsParseAndSerializeBackUnchanged() throws Exception {
		AdminParser admin = new AdminParser();
		assertEquals(ADMIN, XmlHandler.xmlToString(admin.serialize(admin.parse(XmlHandler.stringToElement(ADMIN)))));

		ServiceMetaParser meta = new ServiceMetaParser();
		assertEquals(META, XmlHandler.xmlToString(meta.serialize(meta.parse(XmlHandler.stringToElement(META)))));

		LicasConfigParser config = new LicasConfigParser();
		File file = File.createTempFile("config", ".xml");
		file.deleteOnExit();
		config.writeToFile(config.parse(XmlHandler.stringToElement(CONFIG)), file.getPath());
		assertEquals(CONFIG, XmlHandler.xmlToString(config.serialize(config.parseFromFile(file.getPath()))));
	}

	@Test
	public void adminDescriptionIsItsFirstElement() throws Exception {
		String admin = ADMIN.replace("<Text>about</Text>", "<Text>about</Text><Note>more</Note>");
		assertEquals("<Text>about</Text>", XmlHandler.xmlToString(
				new AdminParser().parse(XmlHandler.stringToElement(admin)).getDescription()));
	}

	@Test
	public void allMethodsLeaveOutObjectMethodsOnlyWhenAsked() throws Exception {
		String admin = ADMIN.replace("<Method_Name>a</Method_Name></Method>",
				"<Method_Name>a</Method_Name></Method><Method><Method_Name>toString</Method_Name></Method>");
		AdminParser parser = new AdminParser();
		AdminInfo info = parser.parse(XmlHandler.stringToElement(admin));
		assertEquals(1, parser.getAllMethods(info, true).size());
		assertEquals(2, parser.getAllMethods(info, false).size());
	}
}
