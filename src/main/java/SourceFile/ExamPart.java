package SourceFile;

import de.blubbsoft.zensus.model.Frage;

import java.util.List;

/**
 * A part of an exam, with its questions in their order.
 *
 * @param id the part's key in the {@code exam_parts} table
 * @param nr its number within the exam
 */
record ExamPart(int id, int nr, String name, List<Frage> questions) {
}
