/*
 * Checks GDSEncoder and GDSDecoder end to end against the MDRs and the message kept in data/: a
 * request is built, compared with the stored message and decoded again through the sequential,
 * list and packet calls. The MDR file is loaded once before any test runs. tokens() lets expected
 * texts be written with printable delimiters whatever the current system tokens are.
 * GDSDecoder.main is also run with its inputs taken from system properties, and its printed output
 * is counted.
 */
package com.zendanix.gds;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class GDSCodecTest
{
	@BeforeClass
	public static void loadMDRs()
	{
		assertEquals(0, GDSCache.loadMDRFromFile("data/mdr.txt", null));
	}

	/** Maps the printable token characters of data/ to the current system tokens. */
	static String tokens(String s)
	{
		// Only DEL and SEG are mapped, so a CEL in an expected text is written as the token
		// itself.
		return s.replace('\u2020', GDSCache.DEL_TOKEN).replace('\u2030', GDSCache.SEG_TOKEN);
	}

	static void putSeg(GDSEncoder encoder, String segId, String... idValues)
	{
		assertEquals(0, encoder.putSeg(segId, '0'));
		// idValues holds id, value pairs, and each id serves as the assertion message so a failing
		// element is named; every segment is put at nest level 0.
		for (int i = 0; i < idValues.length; i += 2)
			assertEquals(idValues[i], 0, encoder.putElem(idValues[i], idValues[i + 1]));
	}

	/** The request of GDSEncoder.main. */
	static GDSEncoder pnrRequest()
	{
		GDSEncoder encoder = new GDSEncoder();
		assertEquals(0, encoder.putMsgIdVer("AIRAALPNRCREAT", "02"));
		// PNRCRT gets 16 elements, PNRPAX 8 and each PNRAIR 7: 4 segments and 38 elements in all,
		// the counts checked against GDSDecoder.main's output.
		putSeg(encoder, "PNRCRT", "01PR", "P", "01QB", "", "00TG", "5550100000", "0018", "", "0019", "",
			"0020", "", "0021", "", "0022", "", "0023", "", "0024", "", "0025", "", "0026", "",
			"P005", "", "P009", "", "P022", "", "P023", "1");
		putSeg(encoder, "PNRPAX", "000N", "DON", "000O", "JOE", "00LZ", "", "00Y0", "", "00EX", "",
			"001N", "", "005M", "", "0002", "");
		putSeg(encoder, "PNRAIR", "00WL", "JUL12", "00TD", "AA", "000I", "247", "0145", "DFW",
			"018B", "LAX", "007V", "F", "00SJ", "NN");
		// A second PNRAIR at the same level is a repeat, and getSegList returns both.
		putSeg(encoder, "PNRAIR", "00WL", "JUL13", "00TD", "AA", "000I", "257", "0145", "LAX",
			"018B", "SAN", "007V", "F", "00SJ", "NN");
		return encoder;
	}

	@Test
	public void encodesMainRequestAndDecodesItBack() throws Exception
	{
		String msg = pnrRequest().getMsg();
		BufferedReader in = new BufferedReader(new FileReader("data/message.txt"));
		// getMsg puts two DEL tokens, the reserved length, in front; substring(2) drops them so
		// the text can match the first line of the file.
		assertEquals(tokens(in.readLine()), msg.substring(2));
		in.close();

		GDSDecoder decoder = new GDSDecoder();
		// allocMsg also takes the message without that prefix.
		assertEquals(0, decoder.allocMsg(msg.substring(2)));
		assertEquals("AIRAALPNRCREAT", decoder.getMsgId());
		assertEquals("02", decoder.getMsgVer());
		GDSSegValue seg = decoder.getNextSeg();
		assertEquals("PNRCRT", seg.id);
		assertEquals('0', seg.nestLevel);
		GDSElemValue elem = decoder.getNextElem();
		assertEquals("01PR", elem.id);
		assertEquals("P", elem.value);
		// The second element, 01QB, was put with an empty value and decodes to "".
		assertEquals("", decoder.getNextElem().value);
		assertEquals("5550100000", decoder.getNextElem().value);
		assertEquals("PNRPAX", decoder.getNextSeg().id);
		assertEquals("DON", decoder.getNextElem().value);

		// getSegList returns both PNRAIR repeats, although getNextSeg has only reached PNRPAX.
		GDSSegList air = decoder.getSegList("PNRAIR");
		assertEquals(2, air.size());
		assertEquals("JUL12", air.getElemListInSeg(0).getElemAt(0).value);
		GDSElemList second = air.getElemListInSeg(1);
		assertEquals(7, second.size());
		// Index 4 of the second repeat is its fifth element put, 018B with "SAN".
		assertEquals("018B", second.getElemAt(4).id);
		assertEquals("SAN", second.getElemAt(4).value);
	}

	@Test
	public void walksCompositeAndNestedSegment()
	{
		GDSEncoder encoder = new GDSEncoder();
		assertEquals(0, encoder.putMsgIdVer("GDSCOMPTEST001", "01"));
		putSeg(encoder, "CMPSEG", "C001", "ONE");
		assertEquals(0, encoder.putCompElem("CMP1", '1'));
		assertEquals(0, encoder.putElem("CA01", "A1"));
		assertEquals(0, encoder.putElem("CA02", "42"));
		assertEquals(0, encoder.putCompEnd());
		assertEquals(0, encoder.putElem("C002", "TWO"));
		assertEquals(0, encoder.putSeg("NSTSEG", '1'));
		assertEquals(0, encoder.putElem("N001", "NESTED"));
		String msg = encoder.getMsg().substring(2);
		// As GDSString.getMsg builds it, C001 ends with DEL because CMP1 comes next outside any
		// composite. CMP1 is id, nest level 1, DEL. CA01 ends with the CEL '^' because CA02 shares
		// its composite, and CA02's DEL closes the composite. C002 and N001, each last in its
		// segment, end with SEG, and the final SEG doubles it.
		assertEquals(tokens("00100000GDSCOMPTEST001\u202001\u2030CMPSEG0C001ONE\u2020CMP11\u2020CA01A1^CA0242\u2020C002TWO\u2030NSTSEG1N001NESTED\u2030\u2030"), msg);

		GDSDecoder decoder = new GDSDecoder();
		assertEquals(0, decoder.allocMsg(msg));
		GDSSegList top = decoder.getSegList("CMPSEG");
		GDSElemList elems = top.getElemListInSeg(0);
		// The composite and its two members count among the segment's elements, five in all.
		assertEquals(5, elems.size());
		assertEquals("CMP1", elems.getElemAt(1).id);
		assertEquals('X', elems.getElemAt(1).dataType);
		// CA01, inside the level-1 composite, reports level 2.
		assertEquals('2', elems.getElemAt(2).nestLevel);
		assertEquals("42", elems.getElemAt(3).value);
		assertEquals("TWO", elems.getElemAt(4).value);

		// NSTSEG is reached through the CMPSEG it is nested under.
		GDSSegList nested = top.getSegAt(0).getNestedSegList("NSTSEG");
		assertEquals(1, nested.size());
		assertEquals('1', nested.getSegAt(0).nestLevel);
		assertEquals("NESTED", nested.getElemListInSeg(0).getElemAt(0).value);
	}

	@Test
	public void headerCarriesApplIdSubsetIdAndAction()
	{
		GDSEncoder encoder = new GDSEncoder();
		assertEquals(0, encoder.putMsgIdVer("GDSCOMPTEST001", "01"));
		assertEquals(0, encoder.putApplId("APP"));
		assertEquals(0, encoder.putSubsetId("SUB1"));
		assertEquals(0, encoder.putAction("NEW"));
		putSeg(encoder, "CMPSEG", "C001", "ONE");
		String msg = encoder.getMsg().substring(2);
		// The application id is padded to 8 characters and the subset id fills its 4, so the
		// action code follows with no delimiter.
		assertEquals(tokens("00100000GDSCOMPTEST001\u202001\u2020APP     SUB1NEW\u2030CMPSEG0C001ONE\u2030\u2030"), msg);

		GDSString decoded = new GDSString(msg);
		assertEquals(0, decoded.errCode);
		// Decoding trims the padding and gives back "APP".
		assertEquals("APP", decoded.applId);
		assertEquals("SUB1", decoded.subsetId);
		assertEquals("NEW", decoded.actionCode);
		assertEquals("ONE", decoded.getSegValAt(0).getElemValAt(0).value);
	}

	@Test
	public void rebuildsMessageFromPackets()
	{
		GDSEncoder encoder = pnrRequest();
		assertEquals(0, encoder.initPacket(27));
		GDSDecoder decoder = new GDSDecoder();
		assertEquals(0, decoder.resetPacket());
		String pkt;
		int rc = 0, packets = 0;
		while ((pkt = encoder.getPacket()) != null)
		{
			// Checked before each put, so every packet except the last must have returned 0.
			assertEquals(0, rc);
			rc = decoder.putPacket(pkt);
			packets++;
		}
		// 1322 (GDS_MESSAGE_PACKET_LAST_SENT) comes from the packet that completes and parses the
		// message.
		assertEquals(1322, rc);
		// More than two packets shows the message really was split into several.
		assertTrue(packets > 2);

		GDSDecoder whole = new GDSDecoder();
		assertEquals(0, whole.allocMsg(encoder.getMsg().substring(2)));
		// Equal display forms show the message rebuilt from packets decodes the same as the whole
		// one.
		assertEquals(whole.getDisplayFormatMsg(), decoder.getDisplayFormatMsg());
	}

	@Test
	public void decoderMainPrintsEverySegmentAndElement() throws Exception
	{
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// main reads these three properties to pick the MDR (id then version), the MDR file and
		// the message file.
		System.setProperty("MDR", "AIRAALPNRCREAT02");
		System.setProperty("MDRFile", "data/mdr.txt");
		System.setProperty("Message", "data/message.txt");
		// Output is captured, and the finally block restores System.out and clears the properties
		// so other tests see neither.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try
		{
			GDSDecoder.main(new String[0]);
		}
		finally
		{
			System.setOut(stdout);
			System.clearProperty("MDR");
			System.clearProperty("MDRFile");
			System.clearProperty("Message");
		}
		String text = out.toString("UTF-8");
		assertTrue(text.contains("Return from decoder.allocMsg(): 0"));
		// split with limit -1 keeps trailing empty parts, so the length minus one counts every
		// occurrence.
		assertEquals(4, text.split("Seg Id: ", -1).length - 1);
		assertEquals(38, text.split("Elem Id: ", -1).length - 1);
		assertTrue(text.contains("\t\tElem Id: 00SJ\n\t\t  Value: NN"));
	}
}
